/*
 * Fetches a page of the works list on a background thread and hands the raw reply to the caller's
 * Handler. doInBackground takes length, start, userId and searchParam, in that order, posts them
 * through HttpUtils.sendPushRequest, and onPostExecute sends the reply on the main thread as
 * message 2.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;

import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class AsyncTask_getHotWorkList  extends AsyncTask<String, R.integer, String>{

    Handler hdler;
    public AsyncTask_getHotWorkList(Handler hdler) {
        this.hdler = hdler;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // At least four params are required since each is read by index; fewer throws
        // ArrayIndexOutOfBoundsException.
        String length = params[0];
        String start = params[1]; 
        String userId = params[2];
        String searchParam = params[3];
        Map<String, String> map = new HashMap<String, String>();
        map.put("length", length);
        map.put("start", start);
        map.put("userId", userId);
        map.put("searchParam", searchParam);

        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_getWorksList,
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
        // Message 2 is sent for every result, including null after a MalformedURLException or
        // IOException, so the handler has to check obj before using it.
        super.onPostExecute(result);
        //封装数据 发给主线程
        hdler.sendMessage(hdler.obtainMessage(2, result));
    }

}
