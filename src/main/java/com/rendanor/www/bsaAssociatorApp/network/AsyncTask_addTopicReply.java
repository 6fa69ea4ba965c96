/*
 * Sends a reply to a topic question to Commons.URL_addTopicReply. The response string goes to the
 * Handler as message 124 on the UI thread. An IOException is printed and a null result is sent
 * instead.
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
 * 话题主人回复一个提问
 */
public class AsyncTask_addTopicReply extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_addTopicReply(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Takes five strings in this order: userId, postId, content, token, questionId; questionId
        // comes after token.
        map.put("userId", params[0]);
        map.put("postId", params[1]);
        map.put("content", params[2]);
        map.put("token", params[3]);
        map.put("questionId", params[4]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_addTopicReply, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(124, result));
    }

}
