/*
 * Fetches one page of comments on a community post in the background and hands the raw reply
 * string to the caller's Handler. execute must get five strings in the order type, postId, pid,
 * start, length; with fewer, doInBackground throws ArrayIndexOutOfBoundsException.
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
 * 社区内容的评论；type "1" 话题、"2" 活动
 */
public class AsyncTask_getComments extends AsyncTask<String, R.integer, String> {

    Handler hdler;
    public AsyncTask_getComments(Handler hdler) {
        this.hdler = hdler;
    }

    @Override
    protected String doInBackground(String... params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", params[0]);
        map.put("postId", params[1]);
        map.put("pid", params[2]);
        map.put("start", params[3]);
        map.put("length", params[4]);
        String result = null;
        try {
            // An IOException is only printed, so result stays null and that null still reaches the
            // handler.
            result = HttpUtils.sendPushRequest(Commons.URL_getComments, map);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread and sends what 3 with the reply as obj; AsyncTask_getRollingPic
        // uses the same code.
        hdler.sendMessage(hdler.obtainMessage(3, result));
    }

}
