/*
 * A ListView with a text header for pull-to-refresh and a text footer for load-more, both added as
 * non-selectable rows. dispatchTouchEvent judges a gesture by the vertical distance between
 * ACTION_DOWN and ACTION_UP, then refresh or loadMore calls the listener. Each action sets a busy
 * flag that blocks repeats until the owner calls stopRefresh or stopLoadMore.
 */
package com.rendanor.www.bsaAssociatorApp.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头与加载更多尾的列表。头占第 0 行，所以数据行的 position 比下标大 1。
 * 在顶部向下拉即刷新；点击尾部或在底部向上拉即加载更多。
 */
public class XListView extends ListView {
	/**
	 * The minimum vertical travel, in pixels, between down and up for a gesture to count as a
	 * pull.
	 */
	private static final int PULL_DISTANCE = 80;
	private final TextView header;
	private final TextView footer;
	private IXListViewListener listener;
	/**
	 * When false, the footer is hidden, and neither a tap nor an upward pull loads more.
	 */
	private boolean pullLoadEnable;
	private boolean refreshing, loading;
	private String refreshTime = "";
	private float downY;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("下拉刷新");
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer starts hidden until the owner enables loading more.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("查看更多");
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新 " + refreshTime);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		header.setText("下拉刷新 " + time);
	}

	private void refresh() {
		// Does nothing without a listener, or while a refresh is still running.
		if (listener != null && !refreshing) {
			refreshing = true;
			header.setText("正在刷新...");
			listener.onRefresh();
		}
	}

	private void loadMore() {
		// All three conditions must hold, so a second pull during a load is ignored.
		if (listener != null && pullLoadEnable && !loading) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A positive dy means the finger moved down. For example, down at 200 and up at 300
			// gives 100, which is beyond 80, so a refresh starts if the header row is visible.
			float dy = ev.getY() - downY;
			if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refresh();
			} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
				loadMore();
			}
		}
		// The event always continues to ListView, so scrolling and clicks work as usual.
		return super.dispatchTouchEvent(ev);
	}
}
