/*
 * Posts a comment on a section's resource off the UI thread and relays the response to the
 * Handler. execute takes seven positional strings: token, sectionId, resourceId, userId, username,
 * phone, content.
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
 * 评论图书、资讯
 */
public class AsyncTask_writeComment extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_writeComment(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", params[0]);
        map.put("sectionId", params[1]);
        map.put("resourceId", params[2]);
        map.put("userId", params[3]);
        map.put("username", params[4]);
        map.put("phone", params[5]);
        // HttpUtils URL-encodes the comment text as UTF-8, so any character can be sent.
        map.put("content", params[6]);
        String result = null;
        try {
            result = HttpUtils.sendPushRequest(Commons.URL_writeComment, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The what value is 2. The obj is the response body, or null when IOException was caught.
        hdler.sendMessage(hdler.obtainMessage(2, result));
    }

}
