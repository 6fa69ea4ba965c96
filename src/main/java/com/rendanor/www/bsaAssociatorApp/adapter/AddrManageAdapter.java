/*
 * Backs a list of delivery addresses. Each row shows the recipient, phone and address, and a
 * marker when the address is the default. Its three tappable texts start background tasks: one
 * toggles the default flag, one opens AddReceiveAddr for editing and one deletes the address.
 * Every task reports back through the shared handler. A message with what 112 is a change result;
 * on success it triggers a fresh address query. A message with what 110 is a list result, and it
 * replaces the rows in place. userId is read in getView and then reused by the click handlers and
 * by that re-query.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_deleteAddress;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryAddress;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_updateAddress;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddReceiveAddr;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class AddrManageAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<MyOrderBean> list = null;
	/**
	 * These are scratch copies that every row's click handlers share. A click overwrites them from
	 * its own row's bean just before it starts a task, so they only ever hold the most recently
	 * clicked row.
	 */
	String addressId = "";
	String recipient = "";
	String address = "";
	String phone = "";
	private boolean is_default;
	/**
	 * Reloaded from the stored user on each getView. The value "0" is treated as not logged in and
	 * blocks every row action. The re-query in the handler reuses whatever value was last loaded.
	 */
	String userId;
	/**
	 * The no-argument Handler is bound to the Looper of the thread that builds the adapter. Every
	 * message is expected to carry the raw JSON response text in obj.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String jsonstr = (String) msg.obj;
			switch (msg.what) {
			// The response is parsed twice, once as an envelope for success and msg and once as a
			// list of rows. The list is cleared and refilled rather than replaced, so the caller's
			// list reference sees the new rows.
			case 110:
				JsonParser<MyOrderBean> jspa = new JsonParser<MyOrderBean>();
				MyOrderBean mABean = jspa.parserJsonBean(jsonstr,
						MyOrderBean.class);
				if ("true".equals(mABean.getSuccess())) {
					list.clear();
					List<MyOrderBean> jsbean = new JsonParser<MyOrderBean>()
							.parserJsondata(jsonstr, MyOrderBean.class);
					list.addAll(jsbean);
					notifyDataSetChanged();
				} else {
					Toast.makeText(mcontext, mABean.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			// A null or empty response is reported as a failed network request. A successful
			// change re-queries with "1" and userId so the rows reflect the update or deletion.
			case 112:
				if (jsonstr != null && !"".equals(jsonstr)) {
					JsonParser<MyOrderBean> jsp = new JsonParser<MyOrderBean>();
					MyOrderBean mOBean = jsp.parserJsonBean(jsonstr,
							MyOrderBean.class);
					if ("true".equals(mOBean.getSuccess())) {
						new AsyncTask_queryAddress(handler)
								.execute("1", userId);
					} else {
						Toast.makeText(mcontext, mOBean.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mcontext, "网络请求失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	

	/**
	 * The caller's list is kept by reference, and the handler later mutates that same object.
	 */
	public AddrManageAdapter(Context mcontext, ArrayList<MyOrderBean> list) {
		super();
		this.mcontext = mcontext;
		LayoutInflater.from(mcontext);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// ViewHolder.get either reuses convertView or inflates item_addr_manage for this row.
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent,
				R.layout.item_addr_manage, position);
		final MyOrderBean bean = list.get(position);
		userId = CommonUtil.getSharedPreferences_User(mcontext).getId();
		TextView item_receive_person = (TextView) holder.getView(
				R.id.receive_person);
		item_receive_person.setText(bean.getRecipient());
		TextView item_receive_tel = (TextView) holder.getView(
				R.id.receive_tel);
		item_receive_tel.setText(bean.getPhone());
		TextView item_receive_addr = (TextView) holder.getView(
				R.id.receive_addr);
		item_receive_addr.setText(bean.getAddress());
		TextView default_addr = (TextView) holder.getView(
				R.id.defaut_addr);
		// setCompoundDrawables draws using the drawable's existing bounds, so the bounds are set
		// first. The else branch clears the marker because a recycled row may still show one.
		is_default = bean.is_Default();
		if (is_default) {
			Drawable nav_up = mcontext.getResources().getDrawable(
					R.drawable.default_y);
			nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
					nav_up.getMinimumHeight());
			default_addr.setCompoundDrawables(nav_up, null, null, null);
		} else {
			default_addr.setCompoundDrawables(null, null, null, null);
		}

		// The click sends the opposite of the row's current default state. A row that is already
		// default sends "0"; any other row sends "1". The arguments go in the order "1", userId,
		// recipient, address, phone, flag, addressId.
		default_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(userId)) {
					is_default = bean.is_Default();
					address = bean.getAddress();
					recipient = bean.getRecipient();
					phone = bean.getPhone();
					addressId = bean.getId();
					if (is_default) {
						new AsyncTask_updateAddress(handler).execute("1",
								userId, recipient, address, phone, "0",
								addressId);
					} else {
						new AsyncTask_updateAddress(handler).execute("1",
								userId, recipient, address, phone, "1",
								addressId);
					}
				} else {
					Toast.makeText(mcontext, "用户未登陆，请到个人中心登录后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView tv_edit_addr = (TextView) holder.getView(
				R.id.tv_edit_addr);
		// The edit screen receives the userId and this row's bean as extras.
		tv_edit_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(userId)) {
					Intent intent = new Intent(mcontext, AddReceiveAddr.class);
					intent.putExtra("userId", userId);
					intent.putExtra("bean", bean);
					mcontext.startActivity(intent);
				} else {
					Toast.makeText(mcontext, "用户未登陆，请到个人中心登录后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		TextView tv_del_addr = (TextView) holder.getView(R.id.tv_del_addr);
		// Only the id is sent for a delete. The list is refreshed later, when the handler sees a
		// successful 112 result.
		tv_del_addr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"0".equals(userId)) {
					addressId = bean.getId();
					new AsyncTask_deleteAddress(handler).execute("1", userId,
							addressId);
				} else {
					Toast.makeText(mcontext, "用户未登陆，请到个人中心登录后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		return holder.getConvertView();
	}
}
