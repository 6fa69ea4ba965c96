/*
 * Posts a reply to a comment in the background and reports a non-empty server reply to the Handler
 * as message 123. doInBackground expects eight strings in this order: token, sectionId,
 * resourceId, userId, username, phone, content and pid. Each is put into the request map under its
 * own name and sent through HttpUtils.sendPushRequest.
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

public class AsyncTask_replyComment extends AsyncTask<String, R.integer, String> {
    Handler hdler;

    public AsyncTask_replyComment(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String token = params[0];
        String sectionId = params[1];
        String resourceId = params[2];
        String userId = params[3];
        String username = params[4];
        String phone = params[5];
        String content = params[6];
        // pid is passed through unchanged; a null from the caller is stored as a null map value.
        String pid = params[7];
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("sectionId", sectionId);
        map.put("resourceId", resourceId);
        map.put("userId", userId);
        map.put("username", username);
        map.put("phone", phone);
        map.put("content", content);
        map.put("pid", pid);

        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_replyComment, map);
        } catch (MalformedURLException e) {
            // Caught failures print the trace and return null, which onPostExecute drops, so the
            // handler gets no message when the request fails.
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
        super.onPostExecute(result);


        // An empty reply is dropped the same way as null.
        if(result!=null && !result.isEmpty()){
            // 封装数据 发给主线程
            hdler.sendMessage(hdler.obtainMessage(123, result));
        }
    }

}
