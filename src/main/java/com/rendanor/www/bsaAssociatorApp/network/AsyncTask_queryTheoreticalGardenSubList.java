/*
 * Loads the items under one label of a section in the background and hands the reply string to a
 * Handler. Five strings are expected in order sectionId, start, length, lableId, userId, so userId
 * comes last here, unlike most tasks.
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
 * 理论园地一个标签下的内容
 */
public class AsyncTask_queryTheoreticalGardenSubList extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_queryTheoreticalGardenSubList(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sectionId", params[0]);
        map.put("start", params[1]);
        map.put("length", params[2]);
        map.put("lableId", params[3]);
        map.put("userId", params[4]);
        String result = null;
        try {
            // If an IOException is thrown, the trace is printed and null is returned.
            result = HttpUtils.sendPushRequest(Commons.URL_queryTheoreticalGardenSubList, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Reply is delivered as what 1.
        hdler.sendMessage(hdler.obtainMessage(1, result));
    }

}
