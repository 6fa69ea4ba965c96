/*
 * Shows a title overlay above a VideoView. A tap on the overlay stops whichever player is playing,
 * hides this overlay and starts this player's URL. The static playing field links all instances,
 * so releaseAllVideos stops the current player and restores its overlay.
 */
package com.rendanor.www.bsaAssociatorApp.fm;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

/**
 * 列表中的视频：显示标题，点“播放”后在本控件中播放；同一时间只播放一个
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
	/**
	 * The one player now playing, or null; shared by every instance.
	 */
	private static JCVideoPlayer playing;
	private final VideoView videoView;
	private final TextView title;
	private String url;

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setOnClickListener(this);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setUp(NewsBean bean) {
		// The full URL is Commons.API followed by the bean's video path.
		setUp(Commons.API + bean.getVideo_Url(), bean.getTitle());
	}

	protected void setUp(String url, String title) {
		// A reused view that is still playing is stopped before it takes new content.
		if (playing == this) {
			releaseAllVideos();
		}
		this.url = url;
		this.title.setText("▶ 播放  " + title);
		this.title.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Stopping the other player first leaves only one playing.
		releaseAllVideos();
		playing = this;
		title.setVisibility(GONE);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	/** 停止正在播放的视频 */
	public static void releaseAllVideos() {
		if (playing != null) {
			playing.videoView.stopPlayback();
			playing.title.setVisibility(VISIBLE);
			playing = null;
		}
	}
}
