/*
 * Feeds a HeadListView with CommunityBean rows, building each row in getView from a list_item view
 * whose child views are cached in a ViewHolder tag and reused when the row is recycled. The bean's
 * display type picks either a right-hand thumbnail with an HTML abstract or a large-image block.
 * Both image loads go through the shared ImageLoader using Commons.API plus the bean's picture
 * path. The same adapter answers the header list's getHeaderState and gets its scroll callbacks,
 * addNews grows the list in place, and showPop builds its popup once through initPopWindow and
 * reuses it.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.utils.RelativeDateFormat;
import com.rendanor.www.bsaAssociatorApp.view.HeadListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotWorkAdapter extends BaseAdapter implements HeadListView.HeaderAdapter,
		AbsListView.OnScrollListener {
	LayoutInflater inflater = null;
	/**
	 * Held by reference, so addNews appends into the caller's own list object; a null list makes
	 * getCount report zero.
	 */
	List<CommunityBean> newsList;
	Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;
	/**
	 * 是否是城市前道
	 */
	public boolean isCityChannel = false;
	/**
	 * getHeaderState reads this together with isCityChannel; while both are true, every position
	 * reports a hidden header.
	 */
	public boolean isfirst = true;

	public HotWorkAdapter(Activity activity, List<CommunityBean> communityList) {
		this.activity = activity;
		this.newsList = communityList;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only logs the first visible position, and only when the scrolled view is a HeadListView.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
		}
	}

	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public CommunityBean getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position throws from
		// List.get.
		return (newsList == null || newsList.size() == 0) ? null : newsList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// With no row to recycle, the layout is inflated and its children looked up once and kept
		// in the tag; a recycled row reuses them.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			holder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.comment_count = (TextView) convertView
					.findViewById(R.id.comment_count);
			holder.publish_time = (TextView) convertView
					.findViewById(R.id.publish_time);
			holder.item_abstract = (TextView) convertView
					.findViewById(R.id.item_contant);
			holder.alt_mark = (ImageView) convertView
					.findViewById(R.id.alt_mark);
			holder.right_image = (ImageView) convertView
					.findViewById(R.id.right_image);
			holder.item_image_layout = (LinearLayout) convertView
					.findViewById(R.id.item_image_layout);
			holder.item_image_0 = (ImageView) convertView
					.findViewById(R.id.item_image_0);
			holder.item_image_1 = (ImageView) convertView
					.findViewById(R.id.item_image_1);
			holder.item_image_2 = (ImageView) convertView
					.findViewById(R.id.item_image_2);
			holder.large_image = (ImageView) convertView
					.findViewById(R.id.large_image);
			holder.vedio = (RelativeLayout) convertView
					.findViewById(R.id.vedio);
			holder.layout_list_section = (LinearLayout) convertView.findViewById(R.id.layout_list_section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommunityBean model = getItem(position);
		holder.item_title.setText(model.getTitle());
		holder.comment_count.setText(model.getCommentCount() + "评论");
		String create_time = RelativeDateFormat.bteween(model.getAddTimeStr());
		holder.publish_time.setText(create_time);
		holder.comment_count.setVisibility(TextView.VISIBLE);
		// A null display type hides the whole item_layout; among non-null types only "1" and "3"
		// set the image and abstract areas.
		if (model.getDisplay_Type() != null) {
			holder.item_layout.setVisibility(View.VISIBLE);
			// 右单图样式
			if ("1".equals(model.getDisplay_Type())) {
				holder.item_image_layout.setVisibility(View.GONE);
				holder.vedio.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(Commons.API
						+ model.getPictureUrl(),
						holder.right_image, options);
				holder.item_abstract.setVisibility(View.VISIBLE);
				// The content is parsed as HTML with MxgsaTagHandler receiving tags Html does not
				// handle itself, and the LinkMovementMethod below lets links inside that text
				// react to taps.
				holder.item_abstract.setText(Html.fromHtml(model
						.getContent(), null, new MxgsaTagHandler(
						activity)));
				holder.item_abstract.setClickable(true);
				holder.item_abstract.setMovementMethod(LinkMovementMethod.getInstance());
				// 大图样式
			} else if ("3".equals(model.getDisplay_Type())) {
				holder.item_image_layout.setVisibility(View.GONE);
				holder.vedio.setVisibility(View.VISIBLE);
				holder.right_image.setVisibility(View.GONE);
				imageLoader.displayImage(Commons.API
						+ model.getPictureUrl(),
						holder.large_image, options);
				holder.item_abstract.setVisibility(View.GONE);
			}
		} else {
			holder.item_layout.setVisibility(View.GONE);
		}
		// Hidden on every bind, so a recycled row never carries it over.
		holder.alt_mark.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView item_title;
		TextView comment_count;
		TextView publish_time;
		TextView item_abstract;
		TextView item_source;
		ImageView alt_mark;
		LinearLayout item_layout;
		LinearLayout item_image_layout;
		ImageView item_image_0;
		ImageView item_image_1;
		ImageView item_image_2;
		ImageView large_image;
		RelativeLayout vedio;
		ImageView right_image;
		TextView comment_content;
		RelativeLayout comment_layout;
		TextView list_item_local;
		View right_padding_view;
		LinearLayout layout_list_section;
		TextView section_day;
		TextView section_text;
		
	}

	/**
	 * Only this method assigns popupWindow and btn_pop_close; showPop runs it on first use.
	 */
	private void initPopWindow() {
		View view = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background, here fully transparent, is what lets the popup respond to outside
		// touches and the back key on older platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		btn_pop_close = (ImageView) view.findViewById(R.id.btn_pop_close);
	}

	/**
	 * Creates popupWindow and btn_pop_close the first time. The id argument is not read.
	 */
	public void showPop(View parent, int x, int y, int id) {
		if (popupWindow == null) {
			initPopWindow();
		}
		// NO_GRAVITY makes x and y offsets from the window's top-left corner.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		// These flags are set after the popup is already showing, so the update() call below is
		// what applies them to the visible window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();
		// A new listener replaces the old one on each call; it dismisses the same reused popup.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	public void setCityChannel(boolean isCityChannel) {
		this.isCityChannel = isCityChannel;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		
	}

	// 0: header hidden, 1: header shown
	@Override
	public int getHeaderState(int position) {
		if(isCityChannel&&isfirst){
			return 0;
		}
		// For example, with 10 items, positions 0 through 9 give 1, while 10 or -1 give 0.
		if (position >= 0 && position < getCount()) {			
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 用于向现有列表中添加新闻信息
	 * 
	 * @param communityList
	 */
	public void addNews(List<CommunityBean> communityList) {
		// Appends without calling notifyDataSetChanged, so the list shows the new rows only after
		// that is called.
		for (CommunityBean communityBean : communityList) {
			newsList.add(communityBean);
		}
	}
}
