/*
 * Loads one topic's detail in the background and passes the raw reply to a Handler. params[0] is
 * userId and params[1] fills the key field.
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
 * 话题详情，带它的提问与回复
 */
public class AsyncTask_getTopicDetail extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getTopicDetail(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", params[0]);
        map.put("key", params[1]);
        String result = null;
        try {
            // If this throws IOException, the trace is printed and the handler receives null.
            result = HttpUtils.sendPushRequest(Commons.URL_getTopicDetail, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Reply is delivered as what 1, a code several other tasks here also send.
        hdler.sendMessage(hdler.obtainMessage(1, result));
    }

}
