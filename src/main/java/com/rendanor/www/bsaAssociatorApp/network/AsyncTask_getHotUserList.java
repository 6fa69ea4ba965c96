/*
 * Loads a page of hot users in the background and delivers the reply string to a Handler.
 * Arguments are length, start, userId and token, with an optional fifth search term.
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
 * 热门用户，按 start/length 分页；搜索词可不传
 */
public class AsyncTask_getHotUserList extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getHotUserList(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("length", params[0]);
        map.put("start", params[1]);
        map.put("userId", params[2]);
        map.put("token", params[3]);
        // searchParam is added only when a fifth argument exists; with exactly four, as in
        // execute("10", "0", id, token), the map holds four keys and no search key at all.
        if (params.length > 4) {
            map.put("searchParam", params[4]);
        }
        String result = null;
        try {
            // On IOException only the trace is printed and null is returned.
            result = HttpUtils.sendPushRequest(Commons.URL_getHotUserList, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Reply is sent as what 105.
        hdler.sendMessage(hdler.obtainMessage(105, result));
    }

}
