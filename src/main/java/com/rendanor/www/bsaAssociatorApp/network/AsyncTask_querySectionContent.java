/*
 * Loads one page of a section's content off the main thread and delivers the raw reply to the
 * Handler passed in. doInBackground takes sectionId, index, size, userId and search in that order
 * and posts them through HttpUtils.sendPushRequest to Commons.URL_querySectionContent.
 * onPostExecute then sends the reply on the main thread under HOME_TAB_TTQY_NEWS.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;

import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

public class AsyncTask_querySectionContent extends AsyncTask<String, R.integer, String>
{
    /**
     * Public so handlers can match msg.what against it.
     */
    public static final int HOME_TAB_TTQY_NEWS = 1;
    Handler hdler;

    public AsyncTask_querySectionContent(Handler hdler)
    {
        this.hdler = hdler;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params)
    {

        // At least five params are needed; each is read by position, so swapping index and size
        // changes the request.
        String sectionId = params[0];
        String index = params[1];
        String size = params[2];
        String userId = params[3];
        String search = params[4];


        Map<String, String> map = new HashMap<String, String>();
        map.put("sectionId", sectionId);
        map.put("index", index);
        map.put("size", size);
        map.put("userId", userId);
        map.put("search", search);

        String result = null;
        try
        {
            result = HttpUtils.sendPushRequest(Commons.URL_querySectionContent,
                    map);
        }
        catch (MalformedURLException e)
        {
            // Malformed-URL and I/O failures are printed and leave result null for onPostExecute;
            // other exceptions are not caught here.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    protected void onProgressUpdate(R.integer... values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result)
    {
        // HOME_TAB_TTQY_NEWS is always sent; obj is null after a network error.
        super.onPostExecute(result);
        //封装数据 发给主线程
        hdler.sendMessage(hdler.obtainMessage(HOME_TAB_TTQY_NEWS, result));
    }

}
