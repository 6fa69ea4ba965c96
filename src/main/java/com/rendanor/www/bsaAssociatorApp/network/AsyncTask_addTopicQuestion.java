/*
 * Sends a question on a topic to Commons.URL_addTopicQuestion in the background. The reply goes to
 * the Handler as message 101 on the UI thread, or null if the request fails with IOException.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;

import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 向话题提问
 */
public class AsyncTask_addTopicQuestion extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_addTopicQuestion(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Here token comes fourth, after userId, postId and content.
        map.put("userId", params[0]);
        map.put("postId", params[1]);
        map.put("content", params[2]);
        map.put("token", params[3]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_addTopicQuestion, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(101, result));
    }

}
