/*
 * Fetches one activity by activityId, for userId, from Commons.URL_getActivityDetail on a worker
 * thread. The raw response string is delivered to the Handler as message 103; an IOException is
 * printed and null is sent instead.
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
 * 活动详情
 */
public class AsyncTask_getActivityDetail extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getActivityDetail(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // userId comes first, then activityId; passing fewer than two strings throws on the worker
        // thread.
        map.put("userId", params[0]);
        map.put("activityId", params[1]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_getActivityDetail, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(103, result));
    }

}
