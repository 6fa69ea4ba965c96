/*
 * Lists the user's saved delivery addresses and hands the tapped one back to AddOrderActivity as a
 * result. onResume rereads the user id from preferences and reruns the address query each time the
 * screen is shown, so an address added through AddReceiveAddr appears on return. The query reply
 * arrives on the handler as message 110 and refills list_addr in place, and the adapter created in
 * initData displays it.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.AddrManageAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryAddress;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddrMenageActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title, edit;
	/**
	 * Reread on every onResume; "0" or null is treated as not logged in.
	 */
	String userId;
	private  ArrayList<MyOrderBean> list_addr = new ArrayList<MyOrderBean>();
	private AddrManageAdapter addrManageAdapter;

	private ListView lv_addr;
	private TextView tv_add_addr;

	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 110:
				JsonParser<MyOrderBean> parser = new JsonParser<MyOrderBean>();
				MyOrderBean bean = parser.parserJsonBean(result, MyOrderBean.class);
				if("true".equals(bean.getSuccess())){
					// Clearing and refilling the same list instance keeps the adapter bound to it
					// valid, and notifyDataSetChanged redraws the rows.
					list_addr.clear();
					List<MyOrderBean> list_my_ordr = new JsonParser<MyOrderBean>().parserJsondata(result,
							MyOrderBean.class);
					list_addr.addAll(list_my_ordr);
					addrManageAdapter.notifyDataSetChanged();
				}else{
					Toast.makeText(AddrMenageActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addr_menage);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		userId = CommonUtil.getSharedPreferences_User(this).getId();

		// When not logged in, no query runs and no adapter is set, so the list stays empty.
		if ("0".equals(userId) || userId == null) {
			Toast.makeText(this, "您还未登录", Toast.LENGTH_SHORT).show();
		} else {


			initData();
		}
		// The listener is reattached on every resume, and the extra names match those
		// AddOrderActivity reads in onActivityResult.
		lv_addr.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(AddrMenageActivity.this, AddOrderActivity.class);
				MyOrderBean bean = list_addr.get(position);
				mIntent.putExtra("addressId", bean.getId());
				mIntent.putExtra("address", bean.getAddress());
				mIntent.putExtra("phone", bean.getPhone());
				mIntent.putExtra("recipient", bean.getRecipient());
				// AddOrderActivity accepts the reply only with FROM_ADDORDER as the result code;
				// the intent's target class plays no part in delivering it.
				setResult(AddOrderActivity.FROM_ADDORDER, mIntent);

				finish();
			}
		});
	}

	private void initData() {
		// 显示所有的地址列表
		AsyncTask_queryAddress asyncTask_queryAddress = new AsyncTask_queryAddress(handler);
		// The query runs asynchronously, so the adapter below is bound to the list as it stands
		// now, and the rows fill in when message 110 arrives.
		asyncTask_queryAddress.execute("1", userId);

		if (list_addr != null) {
			addrManageAdapter = new AddrManageAdapter(this, list_addr);
			lv_addr.setAdapter(addrManageAdapter);
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.top_title);
		title.setText("管理收货地址");

		findViewById(R.id.top_right).setVisibility(View.GONE);

		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		tv_add_addr = (TextView) findViewById(R.id.tv_add_addr);
		tv_add_addr.setOnClickListener(this);

		lv_addr = (ListView) findViewById(R.id.lv_addr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:

			finish();
			break;
		case R.id.tv_add_addr:
			Intent intent1 = new Intent(AddrMenageActivity.this, AddReceiveAddr.class);
			intent1.putExtra("userId", userId);
			// Started without a result; the list refreshes because onResume runs again when this
			// screen returns to the front.
			startActivity(intent1);
			break;

		default:
			break;
		}
	}
}
