/*
 * Plays the stream URL from the "url" extra in a full-screen VideoView. It hides the status bar
 * before the layout is set and stops playback when the activity is destroyed.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.utils.StatuBarUtil;

/**
 * 全屏播放直播流 "url"
 */
public class LiveModeActivity extends Activity {
	protected VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatuBarUtil.hideStatusBar(this);
		setContentView(R.layout.activity_live_mode);
		videoView = (VideoView) findViewById(R.id.live_video);
		// Playback starts as soon as the activity is created.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the player before the activity goes away.
		videoView.stopPlayback();
		super.onDestroy();
	}
}
