/*
 * Submits a payment order request in the background and forwards a non-empty reply to the supplied
 * Handler as message 115, with the reply string as obj.
 */
package com.rendanor.www.bsaAssociatorApp.network;

import android.R;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.HashMap;
import java.util.Map;

public class AsyncTask_paymentOrder extends AsyncTask<String, R.integer, String>{
	Handler hdler;
	public AsyncTask_paymentOrder(Handler hdler) {
		this.hdler = hdler;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// params must hold at least six entries, since indices 0 to 5 are all read.
		String userId = params[0]; 
		String orderId = params[1];
		String userCode = params[2]; 
		String sectionId = params[3];
		String type = params[4];
		String total = params[5];
		Map<String, String> map = new HashMap<String, String>();
		// token is sent as the fixed string "1" rather than taken from params.
		map.put("token", "1");
		map.put("userId", userId);
		map.put("orderId", orderId);
		String result = null;
		try
        {
			result = HttpUtils.sendPushRequest(Commons.URL_paymentOrder, map);
			
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the handler gets an empty message -1 and result stays null, so
            // onPostExecute posts nothing further.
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
		// Null and empty replies are dropped; only a non-empty string reaches the handler.
		if(result!=null && !result.isEmpty()){
			//封装数据 发给主线程
			hdler.sendMessage(hdler.obtainMessage(115, result));
		}
	}
	

}
