/*
 * Fetches a page of hot topics, with a search term, off the UI thread and passes the raw reply to
 * a Handler. Length comes before start, so execute("20", "40", userId, search) requests twenty
 * topics starting at 40.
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
 * 热门话题，按 start/length 分页
 */
public class AsyncTask_getHotTopicList extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getHotTopicList(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("length", params[0]);
        map.put("start", params[1]);
        map.put("userId", params[2]);
        map.put("searchParam", params[3]);
        String result = null;
        try {
            // IOException is printed and swallowed, so the handler receives null.
            result = HttpUtils.sendPushRequest(Commons.URL_getHotTopicList, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // what 2 is shared with AsyncTask_getHotActivityList.
        hdler.sendMessage(hdler.obtainMessage(2, result));
    }

}
