/*
 * Feeds a list view of NewsBean rows from a list it holds by reference, and also serves as the
 * header adapter and scroll listener for a HeadListView. getView inflates list_item once per new
 * row and keeps its child views in a ViewHolder tag. It then fills in the title, the HTML-rendered
 * introduction, one image, the comment count, and either the price or the add time. Images load
 * through the shared ImageLoader singleton with the list display options. The header state depends
 * on the public fields isCityChannel and isfirst, which callers set, and on the current item
 * count.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.view.HeadListView;

import java.util.List;

/**
 * 首页资讯列表：图文显示右侧小图，视频（显示类型 "3"）显示大图；付费未买的标出价格
 */
public class NewsAdapter extends BaseAdapter implements HeadListView.HeaderAdapter, AbsListView.OnScrollListener {
	/**
	 * Built in the constructor from the activity; getView uses it to inflate new rows.
	 */
	LayoutInflater inflater = null;
	Activity activity;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 天天曲艺频道首次加载时不显示分组头
	 */
	public boolean isCityChannel = false;
	/**
	 * While both this and isCityChannel are true, getHeaderState returns 0 for every position, and
	 * nothing in this class clears it, so callers set it to false to let the header show.
	 */
	public boolean isfirst = true;
	/**
	 * Held by reference, so items added through addNews or by other holders of the same list
	 * appear after notifyDataSetChanged.
	 */
	List<NewsBean> newsList;

	public NewsAdapter(Activity activity, List<NewsBean> newsList) {
		this.activity = activity;
		this.newsList = newsList;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public NewsBean getItem(int position) {
		if (newsList != null && newsList.size() != 0) {
			return newsList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids shift when items are inserted or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_abstract = (TextView) convertView.findViewById(R.id.item_contant);
			holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
			holder.vedio = (RelativeLayout) convertView.findViewById(R.id.vedio);
			holder.large_image = (ImageView) convertView.findViewById(R.id.large_image);
			holder.comment_count = (TextView) convertView.findViewById(R.id.comment_count);
			holder.publish_time = (TextView) convertView.findViewById(R.id.publish_time);
			holder.alt_mark = (ImageView) convertView.findViewById(R.id.alt_mark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bound field is rewritten on each call, because a recycled convertView still
		// carries the previous row's text, image and visibility settings.
		NewsBean news = getItem(position);
		holder.item_title.setText(news.getTitle());
		// A null introduction becomes an empty string before parsing; Html.fromHtml hands tags it
		// does not handle itself to the MxgsaTagHandler.
		holder.item_abstract.setText(Html.fromHtml(news.getIntroduction() == null ? "" : news.getIntroduction(),
				null, new MxgsaTagHandler(activity)));
		// Only a display type of exactly "3" takes the large-image layout; null or any other value
		// takes the small right-hand image.
		boolean video = "3".equals(news.getDisplay_Type());
		holder.vedio.setVisibility(video ? View.VISIBLE : View.GONE);
		holder.right_image.setVisibility(video ? View.GONE : View.VISIBLE);
		// The URL is Commons.API followed by the item's image path, loaded into whichever image
		// view the layout choice left in use.
		imageLoader.displayImage(Commons.API + news.getImage_Url1(), video ? holder.large_image : holder.right_image,
				options);
		holder.comment_count.setText(news.getComment_Count() + "评论");
		// The price replaces the time only when isBuy is "0" and the sale price is not "0"; e.g.
		// isBuy "0" with price "12" shows "￥12" and the mark, while isBuy "1" or price "0" shows
		// the add time and hides the mark.
		boolean paid = "0".equals(news.getIsBuy()) && !"0".equals(news.getSale_Price());
		holder.publish_time.setText(paid ? "￥" + news.getSale_Price() : news.getAdd_Time());
		holder.alt_mark.setVisibility(paid ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	static class ViewHolder {
		TextView item_title;
		TextView item_abstract;
		ImageView right_image;
		RelativeLayout vedio;
		ImageView large_image;
		TextView comment_count;
		TextView publish_time;
		ImageView alt_mark;
	}

	/**
	 * Left empty, so the header view is never changed for any position or alpha.
	 */
	@Override
	public void configureHeader(View header, int position, int alpha) {
	}

	/**
	 * 天天曲艺首次加载时与位置越界时为 0（不显示），列表内的位置为 1
	 */
	@Override
	public int getHeaderState(int position) {
		// Checked first, so it overrides the position test below.
		if (isCityChannel && isfirst) {
			return 0;
		}
		// With 10 items, positions 0 to 9 give 1, while -1 or 10 give 0.
		if (position >= 0 && position < getCount()) {
			return 1;
		} else {
			return 0;
		}
	}

	public void setCityChannel(boolean isCityChannel) {
		this.isCityChannel = isCityChannel;
	}

	/**
	 * 追加到现有列表，调用者需再 notifyDataSetChanged
	 */
	public void addNews(List<NewsBean> result) {
		// Appends in place to the list given to the constructor; the view is not refreshed here.
		newsList.addAll(result);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only logs the first visible position, and only when the list is a HeadListView.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
