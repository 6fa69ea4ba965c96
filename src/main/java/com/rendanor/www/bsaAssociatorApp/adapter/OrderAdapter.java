/*
 * Shows ShopBean items as order rows of item_order, each with a picture, title, unit price, item
 * count and a line total. getView reuses a recycled row's cached ViewHolder, or inflates a new row
 * and caches its views in the tag, then fills the row from the bean at that position. is_Paper()
 * decides which one of two views is visible: the courier section or the no-courier label.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.ShopBean;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ShopBean> mlist;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private Context mContext;

	public OrderAdapter(Context mContext, ArrayList<ShopBean> mlist) {

		this.mContext = mContext;
		this.mlist = mlist;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list and an empty list both report zero rows, so getView is not called for any
		// position.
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_order, null);
			holder = new ViewHolder();
			holder.txt_orderName = (TextView)convertView.findViewById(R.id.order_name);
			holder.txt_orderPrice = (TextView)convertView.findViewById(R.id.order_price);
			holder.img_orderIcon =(ImageView)convertView.findViewById(R.id.order_icon);
			holder.item_title =(TextView)convertView.findViewById(R.id.item_title);
			holder.item_count =(TextView)convertView.findViewById(R.id.item_count);
			holder.money =(TextView)convertView.findViewById(R.id.money);
			holder.tv_no_courier =(TextView)convertView.findViewById(R.id.tv_no_courier);
			holder.rel_courier =(RelativeLayout)convertView.findViewById(R.id.rel_courier);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (mlist != null && mlist.size() != 0) {

			ShopBean shopBean = mlist.get(position);
			// Each branch sets both views, so a recycled row cannot keep the previous item's
			// courier state.
			if(shopBean.is_Paper()){
				holder.rel_courier.setVisibility(View.VISIBLE);
				holder.tv_no_courier.setVisibility(View.GONE);
			}else{
				holder.rel_courier.setVisibility(View.GONE);
				holder.tv_no_courier.setVisibility(View.VISIBLE);
			}
			imageLoader.displayImage(Commons.API + shopBean.getImage_Url(), holder.img_orderIcon, options);
			holder.txt_orderName.setText(shopBean.getTitle());
			// Title and price fill both the order line and the summary line, with fixed text
			// around the numbers.
			holder.txt_orderPrice.setText("消费金额:￥"+shopBean.getPrice());
			holder.item_title.setText(shopBean.getTitle());
			holder.item_count.setText("共"+shopBean.getCount()+"件商品   " +
					"小计:");
			// The subtotal is count times price, computed at bind time; for example, 3 items at a
			// price of 20 give a subtotal of 60.
			holder.money.setText("￥"+shopBean.getCount()*shopBean.getPrice());

		}


		return convertView;
	}

	/**
	 * Holds one row's child views so the lookups by id run only when a row is first inflated.
	 */
	class ViewHolder {

		TextView txt_orderName;
		TextView txt_orderPrice;
		ImageView img_orderIcon;
		TextView item_title;
		TextView item_count;
		TextView money;
		TextView tv_no_courier;
		RelativeLayout rel_courier;

	}

}
