/*
 * Binds CommunityBean entries into home-page activity rows, each showing a cover image and the
 * bean's type text. Rows come from ViewHolder.get with the item_hot_activity layout.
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
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 
 * @desc 首页活动信息主界面
 * 
 */
public class HotActivityAdapter extends BaseAdapter {
	private ArrayList<CommunityBean> list = null;
	private Context mcontext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public HotActivityAdapter(Context context, ArrayList<CommunityBean> list) {
		mcontext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.list = list;
		options = Options.getListOptions();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent,
				R.layout.item_hot_activity,position);
		final CommunityBean bean = list.get(position);
		final ImageView cover = (ImageView) holder.getView(R.id.cover);
		// Loading is posted to the cover view's queue, so it starts after getView returns rather
		// than during binding; the URL is Commons.API plus the bean's cover path.
		cover.post(new Runnable() {
			@Override
			public void run() {
				imageLoader.displayImage(Commons.API + bean.getCover(), cover, options);
			}
		});
		
		TextView title = (TextView) holder.getView(R.id.title);
		// Three leading spaces indent the type text inside the title view.
		title.setText("   "+bean.getTypeStr());
		return holder.getConvertView();
	}

}
