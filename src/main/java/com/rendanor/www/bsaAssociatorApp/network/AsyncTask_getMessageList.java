/*
 * Requests the message list for one user, taking only userId as params[0], and hands the reply
 * string to a Handler after the background call. No token is sent with this request.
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
 * 我的消息
 */
public class AsyncTask_getMessageList extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getMessageList(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", params[0]);
        String result = null;
        try {
            // An IOException is printed and result stays null, which the handler then receives.
            result = HttpUtils.sendPushRequest(Commons.URL_getMessageList, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // what 122 is also used by AsyncTask_requestRefund and AsyncTask_sendcode.
        hdler.sendMessage(hdler.obtainMessage(122, result));
    }

}
