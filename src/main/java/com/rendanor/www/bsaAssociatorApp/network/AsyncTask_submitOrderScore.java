/*
 * Posts a score for one order to the submit-order-score endpoint on a background thread, then
 * hands the raw response string to the Handler given at construction. Callers must pass four
 * arguments to execute, in this order: token, userId, odId, score.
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
 * 订单评分
 */
public class AsyncTask_submitOrderScore extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_submitOrderScore(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", params[0]);
        map.put("userId", params[1]);
        map.put("odId", params[2]);
        map.put("score", params[3]);
        String result = null;
        try {
            // If the request throws IOException, the trace is printed and result stays null, so
            // the Handler gets a null obj.
            result = HttpUtils.sendPushRequest(Commons.URL_submitOrderScore, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread. The message's what is 1 and its obj is the response, or null.
        hdler.sendMessage(hdler.obtainMessage(1, result));
    }

}
