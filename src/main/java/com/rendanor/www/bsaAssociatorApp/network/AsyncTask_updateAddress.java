/*
 * Sends an edited delivery address to the update-address endpoint off the UI thread and returns
 * the response to the Handler. The arguments to execute are positional and all seven are read:
 * token, userId, recipient, address, phone, isDefault, addressId.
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
 * 修改收货地址
 */
public class AsyncTask_updateAddress extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_updateAddress(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        // The values are sent as form fields, and HttpUtils posts any null argument as an empty
        // string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", params[0]);
        map.put("userId", params[1]);
        map.put("recipient", params[2]);
        map.put("address", params[3]);
        map.put("phone", params[4]);
        map.put("isDefault", params[5]);
        map.put("addressId", params[6]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_updateAddress, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The what value is 112, so a Handler shared with other tasks can tell this reply apart.
        // The obj is null when the request failed with IOException.
        hdler.sendMessage(hdler.obtainMessage(112, result));
    }

}
