/*
 * Sends a follow or unfollow request to Commons.URL_addFocus in the background. The reply goes to
 * the Handler with a message code chosen from the opt argument. doInBackground keeps opt in a
 * field because onPostExecute receives only the result.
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
 * 关注（opt "focus"，回复 1011）或取消关注（"nofocus"，回复 1012）
 */
public class AsyncTask_addFocus extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    private String opt;
    public AsyncTask_addFocus(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        // Takes userId, focusUserId and opt as the first three strings.
        map.put("userId", params[0]);
        map.put("focusUserId", params[1]);
        opt = params[2];
        map.put("opt", opt);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_addFocus, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Only the exact string "focus" gives 1011; any other opt, null included, gives 1012.
        hdler.sendMessage(hdler.obtainMessage("focus".equals(opt) ? 1011 : 1012, result));
    }

}
