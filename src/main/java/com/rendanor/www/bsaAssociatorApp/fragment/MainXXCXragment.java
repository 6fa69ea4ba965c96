/*
 * Shows a paged list of section "5" items in a pull-to-refresh XListView, fetching each page with
 * AsyncTask_querySectionContent and handling replies in the handler field, which expects messages
 * whose what is HOME_TAB_TTQY_NEWS. Each time the fragment is shown it either runs a one-off
 * search stored under the "search" preference key or reloads page 0. Refresh and load-more run
 * after a 500 ms delay, and they share index, had_size and list_garden with the handler, which
 * appends parsed items. Video playback is released whenever the fragment stops or pauses.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.VideoAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.ArrayList;

public class MainXXCXragment extends com.shizhefei.fragment.LazyFragment implements XListView.IXListViewListener{

	/**
	 * The only message code the handler acts on; any other what is ignored.
	 */
	public static final int HOME_TAB_TTQY_NEWS = 1;
	private XListView lv_vedio;
	private VideoAdapter videoListAdapter;
	private ArrayList<NewsBean> list_garden = new ArrayList<NewsBean>();
	private Handler mHandler;
	/**
	 * Zero-based page number sent as the second request argument; refresh and search reset it to 0
	 * and load-more adds one.
	 */
	private int index = 0;
	private int size=10;
	private String userId;
	/**
	 * Number of items expected after the latest request; until a refresh or load-more sets it, it
	 * stays 0, so the first load never disables load-more.
	 */
	private int had_size;
	private SharedPreferences sp;
	private String search;
	private String FILE = "defaultClient";
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_shequ_item);
		initView();
		lv_vedio.setPullLoadEnable(true);
		lv_vedio.setXListViewListener(this);
		mHandler = new Handler();
	}

	private void initView() {
		lv_vedio = (XListView) findViewById(R.id.lv_question_answer);
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
		// Sets the shared section id before any request is made.
		Commons.Section_Id ="5";
		if (sp == null) {
			sp = getActivity().getSharedPreferences(FILE,getActivity().MODE_PRIVATE);
		}
		search = sp.getString("search", "");
		// A pending search replaces the normal reload, and the key is cleared below so the next
		// showing loads normally.
		if (!search.isEmpty()) {
			index = 0;
			list_garden.clear();
			// The same user and adapter as initData sets, which this branch skips.
			userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
			videoListAdapter = new VideoAdapter(getActivity(), list_garden);
			lv_vedio.setAdapter(videoListAdapter);
			new AsyncTask_querySectionContent(handler).execute("5",0+"",size+"",userId,search);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("search", "");
			// commit writes the cleared key synchronously.
			editor.commit();
		}else{
			initData();
		}

	}



	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		// Stops any playing video while the fragment is hidden.
		JCVideoPlayer.releaseAllVideos();
		Log.d("cccc", "Fragment 掩藏 " + this);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		JCVideoPlayer.releaseAllVideos();
		Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc", "Fragment View将被销毁 " + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}

	private void initData() {
		// 获取 用户信息 设置userid
		userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
		// Without a user id no request is sent and the list keeps its old contents.
		if (userId != null && !"".equals(userId)) {
			list_garden.clear();
			index = 0;
			new AsyncTask_querySectionContent(handler).execute("5", index + "", size + "", userId,"");// 第一次刷新
			if (list_garden != null) {//更新ui
				// The adapter wraps list_garden itself, so later addAll calls appear after
				// notifyDataSetChanged.
				videoListAdapter = new VideoAdapter(getActivity(), list_garden);
				lv_vedio.setAdapter(videoListAdapter);
			}
		}
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index = 0;
				list_garden.clear();
				lv_vedio.setPullLoadEnable(true);
				// Expects a full first page; if page 0 brings fewer than 10 items, load-more is
				// turned off.
				had_size = size;
				new AsyncTask_querySectionContent(handler).execute("5", index + "", size + "", userId,"");// 刷新
			}
		}, 500);
	}
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String response = (String) msg.obj;
			// A reply that comes back after the view is gone has nothing to show.
			if (getView() == null) {
				return;
			}
			switch (msg.what) {
				case HOME_TAB_TTQY_NEWS:
					if (response == null || response.isEmpty()) {
						Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						lv_vedio.stopRefresh();
						lv_vedio.stopLoadMore();
					} else {
						NewsBean gbn = new JsonParser<NewsBean>().parserJsonBean(response, NewsBean.class);
						if ("true".equals(gbn.getSuccess())) {
							// The first successful reply after a search drops any older items,
							// then clears search so later pages append.
							if(!search.isEmpty()){
								list_garden.clear();
								search="";
							}
							ArrayList<NewsBean> list = (ArrayList<NewsBean>) new JsonParser<NewsBean>().parserJsondata(response, NewsBean.class);
							list_garden.addAll(list);
							videoListAdapter.notifyDataSetChanged();
							onLoad();
							// For example, after two load-mores index is 2 and had_size is 30; if
							// only 25 items are held, there are no more pages.
							if (list_garden.size() < had_size) {
								lv_vedio.setPullLoadEnable(false);
							}
						} else {
							Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
							lv_vedio.stopRefresh();
							lv_vedio.stopLoadMore();
						}
					}

					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	private void onLoad() {
		// Shows the finish time in the refresh header in abbreviated date and time form.
		String timeString = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		lv_vedio.stopRefresh();
		lv_vedio.stopLoadMore();
		lv_vedio.setRefreshTime(timeString);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index += 1;
				// Expected total after this page, e.g. index 1 with size 10 gives 20.
				had_size = (index + 1) * size;
				new AsyncTask_querySectionContent(handler).execute("5", index + "", size + "", userId,"");// 加载新的请求

			}
		}, 500);
	}
}
