/*
 * Posts a payment request off the main thread and reports the outcome to the Handler given at
 * construction. doInBackground reads userId, orderId, amount, orderno and token from params in
 * that order and sends them as a key-value map through HttpUtils.getResultForHttpPost;
 * onPostExecute forwards a non-empty reply as message 134 with the reply text as obj.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.HashMap;
import java.util.Map;

public class AsyncTask_Wxpay extends AsyncTask<String, R.integer, String>{
	Handler hdler;
	public AsyncTask_Wxpay(Handler hdler) {
		this.hdler = hdler;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String userId = params[0]; 
		String orderId = params[1];
		String amount = params[2]; 
		String orderno = params[3];
		String token = params[4];
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("orderid", orderId);
		map.put("amount", amount);
		map.put("orderno", orderno);
		map.put("token", token);
		String result = null;
		try
        {
			result = HttpUtils.getResultForHttpPost(Commons.URL_Wxpay, map);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception posts an empty message -1 from the background thread and leaves result
            // null, so no 134 follows.
            hdler.sendEmptyMessage(-1);
            Log.e("错误信息", "========e========" + e.toString());
            
        }
		return result;
	}
	@Override
	protected void onProgressUpdate(R.integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result!=null && !result.isEmpty()){
			//封装数据 发给主线程
			hdler.sendMessage(hdler.obtainMessage(134, result));
		}
	}
	

}
