/*
 * Submits an order to Commons.URL_addOrder on a worker thread. The response string, or null after
 * an IOException, goes to the Handler as message 108 on the UI thread.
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
 * 用购物车中选中的商品下单
 */
public class AsyncTask_addOrder extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_addOrder(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Takes seven strings in this order: token, userId, scdIds, shoppingCarId, addressId,
        // invoiceTitle, invoiceAddress. Each is sent as given, and passing fewer than seven throws
        // ArrayIndexOutOfBoundsException.
        map.put("token", params[0]);
        map.put("userId", params[1]);
        map.put("scdIds", params[2]);
        map.put("shoppingCarId", params[3]);
        map.put("addressId", params[4]);
        map.put("invoiceTitle", params[5]);
        map.put("invoiceAddress", params[6]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_addOrder, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        hdler.sendMessage(hdler.obtainMessage(108, result));
    }

}
