/*
 * Requests the list of online live streams on a background thread and passes the raw reply to the
 * Handler under message code LIVE_VEDIO. doInBackground reads five strings (sectionId, pageNum,
 * size, userId, search), logs them, and builds the request map from pageNum before calling
 * HttpUtils.sendPushRequest.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class AsyncTask_querySectionLiveVedio extends AsyncTask<String, R.integer, String>{

    Handler hdler;
    /**
     * Distinct from every code the other tasks in this package send (-1, 1, 2, 115, 123, 134).
     */
    public static final int LIVE_VEDIO = -8;
    public AsyncTask_querySectionLiveVedio(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected String doInBackground(String... params) {
        // params must hold at least five entries, since indices 0 to 4 are all read.
        String sectionId = params[0];
        String pageNum = params[1];
        String size = params[2];
        String userId = params[3];
        String search = params[4];
        Map<String, String> map = new HashMap<String, String>();

        map.put("pageNum", pageNum);

        Log.e("我的参数：",sectionId+","+pageNum+","+size+","+userId+","+search);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest("http://media-portal.example//bsa_contents/api/getLiveStreamsOnlineList.do?",
                    map);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    @Override
    protected void onProgressUpdate(R.integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        // The message goes out even when result is null after a caught exception, so the handler
        // has to check obj.
        super.onPostExecute(result);
        //封装数据 发给主线程
        hdler.sendMessage(hdler.obtainMessage(LIVE_VEDIO, result));
    }

}
