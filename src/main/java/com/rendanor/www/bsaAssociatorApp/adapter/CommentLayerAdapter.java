/*
 * Renders comment rows from a list of CommentBean using the item_detail_comment layout. Each row
 * shows an avatar, the author name, the content and the time. The avatar is loaded from a path
 * relative to Commons.API, or the default image is used when there is no path. The reply view is
 * filled in but hidden.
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
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentLayerAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<CommentBean> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImageView theorygarden_item_collect;
	private boolean collcted;

	public CommentLayerAdapter(Context mcontext, ArrayList<CommentBean> list) {
		super();
		this.mcontext = mcontext;
		LayoutInflater.from(mcontext);
		this.list = list;
		// The list display options from Options are built once here and reused for every avatar
		// load.
		options =Options.getListOptions();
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
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent,
				R.layout.item_detail_comment, position);
	
		// The position is used unchecked, so it must be within the list's size.
		final CommentBean bean = list.get(position);
		
		CircularImage myphoto = (CircularImage) holder.getView(
				R.id.myphoto);
		
		// An avatar is requested only for a non-empty path. "".equals(null) is false, so a null
		// path passes the first test and is caught by the second; it shows the default avatar.
		if(!"".equals(bean.getHead_url())&&bean.getHead_url()!=null)
			imageLoader.displayImage(Commons.API + bean.getHead_url(),
					myphoto, options);
		else {
			// A recycled row may still have an avatar load pending. Cancelling it keeps that load
			// from finishing later and replacing the default avatar.
			imageLoader.cancelDisplayTask(myphoto);
			myphoto.setImageResource(R.drawable.person_touxiang);
		}
		TextView myname = (TextView) holder.getView(
				R.id.myname);
		TextView myIntroduction_two = (TextView) holder.getView(
				R.id.myIntroduction_two);
		myname.setText(bean.getUser_name());
		myIntroduction_two.setText(bean.getContent());
		TextView date = (TextView) holder.getView(
				R.id.date);
		// The time string is shown exactly as the bean holds it.
		date.setText(bean.getAdd_time());
		TextView replay = (TextView) holder.getView(
				R.id.replay);
		// The reply view is hidden, yet its text is still set with the count appended.
		replay.setVisibility(View.GONE);
		replay.setText("回复 "+bean.getCount());
		return holder.getConvertView();
	}
}
