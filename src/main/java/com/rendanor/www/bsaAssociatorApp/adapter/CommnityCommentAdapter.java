/*
 * Renders community comment rows from a list of CommunityBean in the item_detail_comment layout.
 * Each row shows an avatar, the user name, the content, the time and a reply label with no count.
 * An avatar path is used relative to Commons.API. Without one the default image is shown, and any
 * pending load for a recycled view is cancelled first.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommnityCommentAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<CommunityBean> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public CommnityCommentAdapter(Context mcontext, ArrayList<CommunityBean> list) {
		super();
		this.mcontext = mcontext;
		LayoutInflater.from(mcontext);
		this.list = list;
		// These display options are shared by every avatar load in this list.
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
		final CommunityBean bean = list.get(position);
		
		CircularImage myphoto = (CircularImage) holder.getView(
				R.id.myphoto);
		// An avatar is requested only when the photo path is non-empty and non-null. The path is
		// relative to Commons.API; without one the default avatar is shown.
		if(!"".equals(bean.getPhotoUrl())&&bean.getPhotoUrl()!=null)
			imageLoader.displayImage(Commons.API + bean.getPhotoUrl(),
					myphoto, options);
		else {
			// Cancelling first stops a pending load from a recycled row from later replacing the
			// default avatar.
			imageLoader.cancelDisplayTask(myphoto);
			myphoto.setImageResource(R.drawable.person_touxiang);
		}
		TextView myname = (TextView) holder.getView(
				R.id.myname);
		TextView myIntroduction_two = (TextView) holder.getView(
				R.id.myIntroduction_two);
		myname.setText(bean.getUserName());
		myIntroduction_two.setText(bean.getContent());
		TextView replay = (TextView) holder.getView(
				R.id.replay);
		// The reply label is always shown here, and unlike the comment adapters it never carries a
		// count.
		replay.setText("回复 ");
		TextView date = (TextView) holder.getView(
				R.id.date);
		// The preformatted time string is shown as is.
		date.setText(bean.getAddTimeStr());
		return holder.getConvertView();
	}
}
