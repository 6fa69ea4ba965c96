/*
 * Adds an item to the shopping cart through Commons.URL_addShoppingCard in the background. The
 * reply, or null after an IOException, is delivered to the Handler as message 102.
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
 * 加入购物车；type 为 "0" 下载、"1" 订阅
 */
public class AsyncTask_addShoppingCard extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_addShoppingCard(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Needs seven strings in this order: token, userId, sectionId, resourceId, remark, count,
        // type. count and type are sent as strings, so the caller must format them.
        map.put("token", params[0]);
        map.put("userId", params[1]);
        map.put("sectionId", params[2]);
        map.put("resourceId", params[3]);
        map.put("remark", params[4]);
        map.put("count", params[5]);
        map.put("type", params[6]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_addShoppingCard, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(102, result));
    }

}
