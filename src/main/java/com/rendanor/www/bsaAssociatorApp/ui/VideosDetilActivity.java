/*
 * Plays a video with JCVideoPlayer_detail and, for a home-page video, loads its comments into the
 * list below. onCreate builds the adapter over detilsList first, then starts
 * AsyncTask_queryComments; the reply reaches handler, which refills detilsList in place and
 * refreshes the adapter. Every intent this activity starts gets the home video's section and
 * resource ids attached, and all videos are released when the activity pauses.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.VideosDetilAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.DetilsBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer_detail;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryComments;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情：播放首页的视频（"NewsBean"）或社区的视频作品（"community_bean"）；首页视频下列出它的评论
 */
public class VideosDetilActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The adapter holds this same list, so it is cleared and refilled rather than replaced.
	 */
	private final ArrayList<DetilsBean> detilsList = new ArrayList<DetilsBean>();
	private VideosDetilAdapter adapter;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The same JSON text is parsed twice: first as a CommentBean for the success flag,
			// then as a list of DetilsBean.
			String result = (String) msg.obj;
			CommentBean bean = new JsonParser<CommentBean>().parserJsonBean(result, CommentBean.class);
			// Only the string "true" counts as success. Any other reply leaves the current list
			// unchanged.
			if (bean != null && "true".equals(bean.getSuccess())) {
				List<DetilsBean> list = new JsonParser<DetilsBean>().parserJsondata(result, DetilsBean.class);
				detilsList.clear();
				detilsList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videos_detil);
		((TextView) findViewById(R.id.top_title)).setText("视频详情");
		findViewById(R.id.top_left_img).setOnClickListener(this);
		// The adapter must exist before the comment query starts, because handler calls
		// notifyDataSetChanged on it.
		adapter = new VideosDetilAdapter(this, detilsList, new ArrayList<CommentBean>());
		((ListView) findViewById(R.id.videos_list)).setAdapter(adapter);
		JCVideoPlayer_detail player = (JCVideoPlayer_detail) findViewById(R.id.videos_player);
		TextView title = (TextView) findViewById(R.id.videos_title);
		TextView info = (TextView) findViewById(R.id.videos_info);
		NewsBean news = (NewsBean) getIntent().getSerializableExtra("NewsBean");
		CommunityBean work = (CommunityBean) getIntent().getSerializableExtra("community_bean");
		if (news != null) {
			// The video path is appended to Commons.API. The cover image and title are passed as
			// they are.
			player.setUp(Commons.API + news.getVideo_Url(), news.getImage_Url1(), news.getTitle());
			title.setText(news.getTitle());
			info.setText(news.getAuthor() + "  " + news.getPlay_Count() + "次播放");
			// Comments are requested with the section id first and the resource id second.
			new AsyncTask_queryComments(handler).execute(news.getSection_Id(), news.getResource_Id());
		} else if (work != null) {
			player.setUp(Commons.API + work.getUrl(), work.getPictureUrl(), work.getTitle());
			title.setText(work.getTitle());
			// Community works get no comment query, so the list stays empty.
			info.setText(work.getUserName() + "  " + work.getAddTimeStr());
		}
	}

	/** 评论线程（CommentActivity）回复时要用首页视频的栏目与资源编号 */
	@Override
	public void startActivity(Intent intent) {
		NewsBean news = (NewsBean) getIntent().getSerializableExtra("NewsBean");
		if (news != null) {
			// The ids are added to every intent started from this activity, not only to one
			// screen's.
			intent.putExtra("sectionId", news.getSection_Id()).putExtra("resoureId", news.getResource_Id());
		}
		super.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any playing video when the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
