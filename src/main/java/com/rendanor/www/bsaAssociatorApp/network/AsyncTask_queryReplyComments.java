/*
 * Loads the replies under one comment in the background from a single argument, the parent pid,
 * and forwards the reply string to a Handler.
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
 * 一条评论的回复
 */
public class AsyncTask_queryReplyComments extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_queryReplyComments(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pid", params[0]);
        String result = null;
        try {
            // On IOException only the trace is printed, so null is passed on.
            result = HttpUtils.sendPushRequest(Commons.URL_queryReplyComments, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Reply is sent as what 1, a code other tasks here share.
        hdler.sendMessage(hdler.obtainMessage(1, result));
    }

}
