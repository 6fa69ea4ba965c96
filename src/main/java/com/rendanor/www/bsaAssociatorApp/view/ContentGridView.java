/*
 * Measures with a very large AT_MOST height so the grid lays out every row at full height inside a
 * scrolling parent.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部格子、自身不滚动的网格，放在 ContentScrollView 中
 */
public class ContentGridView extends GridView {

	public ContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 fits in the bits MeasureSpec keeps for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
