/*
 * Requests the section list with its rolling pictures and hands the reply string to a Handler. The
 * map stays empty, so any arguments given to execute are ignored.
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
 * 板块列表，每个板块带它的轮播图
 */
public class AsyncTask_getRollingPic extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getRollingPic(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        String result = null;
        try {
            // The request goes out with no parameters; an IOException only prints its trace and
            // leaves result null.
            result = HttpUtils.sendPushRequest(Commons.URL_getRollingPic, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Sends what 3, the same code as AsyncTask_getComments.
        hdler.sendMessage(hdler.obtainMessage(3, result));
    }

}
