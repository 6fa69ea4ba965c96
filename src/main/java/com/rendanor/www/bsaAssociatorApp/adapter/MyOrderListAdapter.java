/*
 * Binds a list of GoodsBean.DataBean orders to rows of item_orderlist for a list view. getView
 * inflates a row only when no recycled view is passed in. It caches that row's child views in a
 * ViewHolder stored as the row's tag, then fills the picture, title, price, state text and the
 * order-type label's visibility from the item at that position. The list is kept by reference
 * rather than copied, so the caller's later changes appear once the list view redraws.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<GoodsBean.DataBean> mlist=null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context mContext;

	public MyOrderListAdapter(Context mContext, ArrayList<GoodsBean.DataBean> mlist) {

		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mlist = mlist;
	}

	/**
	 * A null list and an empty list both report zero rows, so the list view then never asks
	 * getView for any position.
	 */
	public int getCount() {
		if (mlist != null && mlist.size() != 0) {
			return mlist.size();
		}
		return 0;
	}


	public Object getItem(int position) {
		return mlist.get(position);
	}


	public long getItemId(int position) {

		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// findViewById runs only for a freshly inflated row; a recycled row reuses the ViewHolder
		// kept in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_orderlist, null);
			holder = new ViewHolder();
			holder.txt_orderName = (TextView)convertView.findViewById(R.id.order_name);
			holder.txt_orderPrice = (TextView)convertView.findViewById(R.id.order_price);
			holder.img_orderIcon =(ImageView)convertView.findViewById(R.id.order_icon);
			holder.button_refund=(TextView)convertView.findViewById(R.id.order_refund_button);
			holder.txt_orderType=(TextView)convertView.findViewById(R.id.order_type);//判断	是否需要快递

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mlist != null && mlist.size() != 0) {

			GoodsBean.DataBean mdataBean = mlist.get(position);
			// The image URL is Commons.API followed by the item's relative image path.
			imageLoader.displayImage(Commons.API + mdataBean.getImage_Url(), holder.img_orderIcon, options);
			holder.txt_orderName.setText(mdataBean.getTitle().toString());
			holder.txt_orderPrice.setText("消费金额:￥"+mdataBean.getPrice());
			String stateD=mdataBean.getStateDescription();
			holder.button_refund.setText(stateD);
			// Is_Paper of 0 hides the label and any other value shows it; both branches set
			// visibility, so a recycled row never keeps the previous item's state.
			if (mdataBean.getIs_Paper()==0){
				holder.txt_orderType.setVisibility(View.GONE);
			}else {
				holder.txt_orderType.setVisibility(View.VISIBLE);
			}


		}


		return convertView;
	}

	/**
	 * Holds one row's child views so the lookups by id happen once per inflated row rather than on
	 * every bind.
	 */
	class ViewHolder {

		TextView txt_orderName;
		TextView txt_orderPrice;
		ImageView img_orderIcon;
		TextView button_refund;
		TextView txt_orderType;

	}

}
