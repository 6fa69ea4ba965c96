/*
 * Adds a three-argument setUp for detail screens; it passes url and title to the base player and
 * does not use thumb.
 */
package com.rendanor.www.bsaAssociatorApp.fm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 详情页的视频：按地址与标题设置
 */
public class JCVideoPlayer_detail extends JCVideoPlayer {

	public JCVideoPlayer_detail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUp(String url, String thumb, String title) {
		setUp(url, title);
	}
}
