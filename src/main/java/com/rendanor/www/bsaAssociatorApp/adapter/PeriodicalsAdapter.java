/*
 * Shows each NewsBean as a bookstore_item row with a cover image, the title and the HTML-rendered
 * introduction, and hides the rating bar. The cover URL is Commons.API followed by the item's
 * image path. Row views come from the generic ViewHolder, which inflates a row once and caches
 * every child view it finds.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;

import java.util.ArrayList;

/**
 * 往期期刊：封面、刊名与简介
 */
public class PeriodicalsAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Read directly by getCount and getView, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private final ArrayList<NewsBean> list;

	public PeriodicalsAdapter(Context context, ArrayList<NewsBean> list) {
		this.mContext = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder.get either inflates a new row or returns the holder tagged on the recycled
		// one; the position argument does not change which.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.bookstore_item, position);
		NewsBean bean = list.get(position);
		ImageLoader.getInstance().displayImage(Commons.API + bean.getImage_Url1(),
				(ImageView) holder.getView(R.id.item_img), Options.getListOptions());
		((TextView) holder.getView(R.id.subject_item_title)).setText(bean.getTitle());
		((TextView) holder.getView(R.id.subject_item_contant)).setText(
				Html.fromHtml(bean.getIntroduction() == null ? "" : bean.getIntroduction(), null, new MxgsaTagHandler(mContext)));
		// Hidden on every bind, since these rows do not use the layout's rating bar.
		holder.getView(R.id.theorygarden_item_ratingbar).setVisibility(View.GONE);
		// The holder's row view, which is the recycled convertView when one was passed in.
		return holder.getConvertView();
	}
}
