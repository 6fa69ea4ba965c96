/*
 * Shows live video items in a list. Each recycled row holds one LiveVedio with a cover image, the
 * title in two text views and a name. Besides BaseAdapter, it serves HeadListView's header
 * callbacks and the list's scroll callbacks; of these, only getHeaderState and onScroll do
 * anything. It also owns a popup that is built on first use, shown by showPop and dismissed by its
 * close button. addNews appends new items to the same list the caller passed in.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.LiveVedio;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.HeadListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveVedioAdapter extends BaseAdapter implements HeadListView.HeaderAdapter, AbsListView.OnScrollListener{


	LayoutInflater inflater = null;
	Activity activity;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * When both this and isfirst are set, getHeaderState returns 0 for every position. Within this
	 * class, only setCityChannel changes either flag.
	 */
	public boolean isCityChannel = false;
	public boolean isfirst = true;

	List<LiveVedio> LiveVedioList;
    private List<String> mSections;
    private List<Integer> mPositions;
	private PopupWindow popupWindow;
	private ImageView btn_pop_close;


	public LiveVedioAdapter(Activity activity, List<LiveVedio> LiveVedioListNew) {
		super();
		this.activity = activity;
		this.LiveVedioList = LiveVedioListNew;
		inflater = LayoutInflater.from(activity);
		options = Options.getListOptions();


	}




	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return LiveVedioList == null ? 0 : LiveVedioList.size();
	}

	@Override
	public LiveVedio getItem(int position) {
		// Returns null for an empty or null list; a position past the end still throws from
		// List.get.
		if (LiveVedioList != null && LiveVedioList.size() != 0) {
			return LiveVedioList.get(position);
		}
		return null;

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is no view to recycle. Its holder is stored as the tag
		// and read back on reuse, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_livevedio, null);
			holder = new ViewHolder();
			holder.iv_liveimg =  (ImageView) convertView
					.findViewById(R.id.iv_liveimg);
			holder.tv_livetextbig = (TextView) convertView
					.findViewById(R.id.tv_livetextbig);
			holder.tv_livetextsmall = (TextView) convertView
					.findViewById(R.id.tv_livetextsmall);
			holder.tv_liveperson = (TextView) convertView
					.findViewById(R.id.tv_liveperson);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LiveVedio news = getItem(position);
		// The cover URL is Commons.API followed by the item's image path.
		imageLoader.displayImage(Commons.API + news.getImgUrl(), holder.iv_liveimg,
				options);
		holder.tv_livetextbig.setText(news.getTitle());
		// Both text views show the title.
		holder.tv_livetextsmall.setText(news.getTitle());
		holder.tv_liveperson.setText(news.getName());

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_liveimg;
		TextView tv_livetextbig;
		TextView tv_livetextsmall;
		TextView tv_liveperson;

	}

	/**
	 * showPop runs this the first time, since it uses popupWindow and btn_pop_close.
	 */
	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.list_item_pop, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the popup react to outside touches.
		ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(cd);
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);

		btn_pop_close = (ImageView) popView.findViewById(R.id.btn_pop_close);

	}

	/**
	 * width and height are passed as the x and y offsets of showAtLocation with no gravity, so
	 * they place the popup rather than size it.
	 */
	public void showPop(View view, int width, int height, int pos) {
		if (popupWindow == null) {
			initPopWindow();
		}

		// Focusable and outside-touchable are set after showing, and update() applies them to the
		// visible window.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, width, height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.isShowing();

		// The close listener is set again on every show and only dismisses the shared popup.
		btn_pop_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});


	}



	@Override
	public void configureHeader(View header, int position, int alpha) {
	}

	@Override
	public int getHeaderState(int position) {
		// Returns 0 while the city-channel and first flags are both set; otherwise it returns 1
		// for positions inside the data. For example, with 5 items, position 4 gives 1 and
		// position 5 gives 0.
		if (isCityChannel && isfirst) {
			return 0;
		}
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
	 * Appends to the list handed to the constructor without notifying, so the caller must call
	 * notifyDataSetChanged to show the new rows. The list must be non-null and modifiable.
	 */
	public void addNews(List<LiveVedio> result) {
		LiveVedioList.addAll(result);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// Only logs the first visible position, and only when the list is a HeadListView.
		if (view instanceof HeadListView) {
			Log.d("first", "first:" + view.getFirstVisiblePosition());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
