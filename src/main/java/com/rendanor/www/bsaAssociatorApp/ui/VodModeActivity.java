/*
 * Reuses LiveModeActivity's setup, then gives its inherited videoView a MediaController with pause
 * and seek controls.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.widget.MediaController;

/**
 * 全屏播放录播 "url"，可暂停与拖动进度
 */
public class VodModeActivity extends LiveModeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView.setMediaController(new MediaController(this));
	}
}
