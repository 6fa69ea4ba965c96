/*
 * Ignores the video's aspect ratio and takes the full size the parent offers, so the picture may
 * stretch.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满所给空间的视频控件
 */
public class FllScreenVideoView extends VideoView {

	public FllScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize with 0 returns the spec size for EXACTLY and AT_MOST, and 0 for
		// UNSPECIFIED.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
