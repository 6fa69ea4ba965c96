/*
 * Removes cart items through Commons.URL_deleteShoppingCardDetail in the background. The response
 * string goes to the Handler as message 107, with null when an IOException is caught.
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
 * 删除购物车中的商品
 */
public class AsyncTask_deleteShoppingCardDetail extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_deleteShoppingCardDetail(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // The fields are token, userId, scdIds, shoppingCarId. These are the same first four
        // fields, in the same order, that AsyncTask_addOrder sends.
        map.put("token", params[0]);
        map.put("userId", params[1]);
        map.put("scdIds", params[2]);
        map.put("shoppingCarId", params[3]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_deleteShoppingCardDetail, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(107, result));
    }

}
