/*
 * Shows posts held as CommunityBean in rows of list_my_work. For each position, getView takes the
 * row from ViewHolder.get and loads the author photo through the Universal Image Loader and the
 * post picture through Glide. It then sets the title, author and time text, and shows each of the
 * comment, collect and share counts only when that count carries a value. Display_Type then
 * decides which of the small image, large image, play icon and content text are visible. Every one
 * of these views has its visibility set on each bind, so a recycled row takes the layout of its
 * new item.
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
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的帖子列表
 */
public class MyWorkListAdapter extends BaseAdapter {

	private Context mcontext;
	private ArrayList<CommunityBean> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public MyWorkListAdapter(Context context, ArrayList<CommunityBean> list) {
		this.mcontext = context;
		LayoutInflater.from(context);
		this.list = list;
		// These options are the ones passed to the Universal Image Loader for the avatar in
		// getView.
		options = Options.getListOptions();

	}

	// 获取列表中数据数目
	@Override
	public int getCount() {
		// The list must not be null, because the count and every lookup read it directly.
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
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.list_my_work, position);
		CommunityBean bean = list.get(position);

		TextView itemTitleTxt = (TextView) holder.getView(R.id.item_title);
		TextView itemNameTxt = (TextView) holder.getView(R.id.name);
		TextView itemTimeTxt = (TextView) holder.getView(R.id.time);
		TextView itemPinglunTxt = (TextView) holder.getView(R.id.action_comment_count);
		TextView itemDznumTxt = (TextView) holder.getView(R.id.action_favor_count);
		TextView itemfenxiangnumTxt = (TextView) holder.getView(R.id.action_share_count);
		CircularImage headimg = (CircularImage) holder.getView(R.id.user_touxiang);

		// The avatar URL is Commons.API plus getPhoto(), loaded into the circular view with the
		// options built in the constructor.
		imageLoader.displayImage(Commons.API + bean.getPhoto(), headimg, options);

		itemTitleTxt.setText(bean.getTitle());
		itemNameTxt.setText(bean.getUserName());
		itemTimeTxt.setText(bean.getAddTimeStr());
		// Counts arrive as strings; null, empty and "0" all mean "no count", and then the view is
		// hidden.
		if(bean.getCommentCount()!=null&&!"".equals(bean.getCommentCount())&&!"0".equals(bean.getCommentCount())){
			itemPinglunTxt.setVisibility(View.VISIBLE);//控制评论数显示
			itemPinglunTxt.setText(bean.getCommentCount());
		}else{
			itemPinglunTxt.setVisibility(View.GONE);
		}

		// The collect count follows the same rule as the comment count: "12" is shown, while "0"
		// hides the view.
		if(bean.getCollectCount()!=null&&!"".equals(bean.getCollectCount())&&!"0".equals(bean.getCollectCount())){
			itemDznumTxt.setVisibility(View.VISIBLE);
			itemDznumTxt.setText(bean.getCollectCount());
		}else{
			itemDznumTxt.setVisibility(View.GONE);
		}
		// The share count uses the same rule. The three checks are independent, so any mix of
		// counts can be visible on one row.
		if(bean.getShareCount()!=null&&!"".equals(bean.getShareCount())&&!"0".equals(bean.getShareCount())){
			itemfenxiangnumTxt.setVisibility(View.VISIBLE);
			itemfenxiangnumTxt.setText(bean.getShareCount());
		}else{
			itemfenxiangnumTxt.setVisibility(View.GONE);
		}

		TextView contentTxt = (TextView) holder.getView(R.id.item_contant);
		ImageView imageSmall = (ImageView) holder.getView(R.id.right_image);
		ImageView imageLarge = (ImageView) holder.getView(R.id.large_image);
		ImageView video = (ImageView) holder.getView(R.id.play);

		// Display_Type picks the layout: "1" shows a small image beside the text, "3" shows a
		// large image with a play icon and hides the text. Any other value shows the text alone.
		if ("1".equals(bean.getDisplay_Type())) {
			imageLarge.setVisibility(View.GONE);
			video.setVisibility(View.GONE);
			imageSmall.setVisibility(View.VISIBLE);
			contentTxt.setVisibility(View.VISIBLE);

			// The picture URL is Commons.API plus getPictureUrl() for both image sizes; if the
			// load fails, moren is shown.
			Glide.with(mcontext).load(Commons.API + bean.getPictureUrl()).error(R.drawable.moren).into(imageSmall);
			contentTxt.setText(bean.getContent());
		} else if ("3".equals(bean.getDisplay_Type())) {
			imageSmall.setVisibility(View.GONE);
			contentTxt.setVisibility(View.GONE);
			imageLarge.setVisibility(View.VISIBLE);
			video.setVisibility(View.VISIBLE);
			// This branch does not set the content text; the text view only becomes hidden, still
			// holding whatever it showed before.
			Glide.with(mcontext).load(Commons.API + bean.getPictureUrl()).error(R.drawable.moren).into(imageLarge);
		} else {
			// This fallback covers null and every unrecognised Display_Type, and shows the content
			// text alone.
			imageSmall.setVisibility(View.GONE);
			imageLarge.setVisibility(View.GONE);
			video.setVisibility(View.GONE);
			contentTxt.setVisibility(View.VISIBLE);
			contentTxt.setText(bean.getContent());
		}
		return holder.getConvertView();
	}

}
