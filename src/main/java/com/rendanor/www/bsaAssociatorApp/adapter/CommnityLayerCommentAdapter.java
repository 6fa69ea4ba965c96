/*
 * Renders nested community replies from a list of CommunityBean in the item_detail_comment layout.
 * Each row shows an avatar, the user name, the content and the time. The reply view is hidden for
 * every row. An avatar path is used relative to Commons.API; without one the default image is
 * shown.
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

public class CommnityLayerCommentAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<CommunityBean> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public CommnityLayerCommentAdapter(Context mcontext, ArrayList<CommunityBean> list) {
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
		
		// An avatar is loaded only for a non-empty, non-null path, which is prefixed with
		// Commons.API; otherwise the default avatar is shown.
		if(!"".equals(bean.getPhotoUrl())&&bean.getPhotoUrl()!=null)
			imageLoader.displayImage(Commons.API + bean.getPhotoUrl(),
					myphoto, options);
		else {
			// A recycled view may still have a load running. Cancelling it keeps the default
			// avatar from being overwritten later.
			imageLoader.cancelDisplayTask(myphoto);
			myphoto.setImageResource(R.drawable.person_touxiang);
		}
		TextView myname = (TextView) holder.getView(
				R.id.myname);
		TextView myIntroduction_two = (TextView) holder.getView(
				R.id.myIntroduction_two);
		myname.setText(bean.getUserName());
		myIntroduction_two.setText(bean.getContent());

		TextView date = (TextView) holder.getView(
				R.id.date);
		date.setText(bean.getAddTimeStr());
		TextView replay = (TextView) holder.getView(
				R.id.replay);
		// Hidden for every row, so these nested replies offer no reply label.
		replay.setVisibility(View.GONE);
		return holder.getConvertView();
	}
}
