/*
 * Fetches the list from Commons.URL_getActivityTypeList with no parameters, so execute can be
 * called with none. The response string, or null after an IOException, goes to the Handler as
 * message 117 on the UI thread.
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
 * 活动类型
 */
public class AsyncTask_getActivityTypeList extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getActivityTypeList(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_getActivityTypeList, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(117, result));
    }

}
