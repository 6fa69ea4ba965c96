/*
 * Draws a pinned header over the list after the rows are drawn. The header shows when the adapter,
 * possibly wrapped by ListView's header-view adapter, implements HeaderAdapter and reports a
 * nonzero state for the first visible data position. The header view is measured and laid out at
 * the top on each measure pass, and is configured just before each draw.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部固定一个分组头的列表；是否显示由适配器按第一条可见的数据决定
 */
public class HeadListView extends ListView {
	private View pinnedHeader;

	public interface HeaderAdapter {
		/** 0 不显示分组头，其余显示 */
		int getHeaderState(int position);

		void configureHeader(View header, int position, int alpha);
	}

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		requestLayout();
	}

	private HeaderAdapter headerAdapter() {
		ListAdapter adapter = getAdapter();
		// addHeaderView wraps the adapter, so it is unwrapped before the interface check.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		HeaderAdapter adapter = headerAdapter();
		// Subtracting header views gives a data position; with one header view still on screen it
		// is -1.
		int position = getFirstVisiblePosition() - getHeaderViewsCount();
		if (pinnedHeader != null && adapter != null && adapter.getHeaderState(position) != 0) {
			// Alpha is always passed as full, 255.
			adapter.configureHeader(pinnedHeader, position, 255);
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
