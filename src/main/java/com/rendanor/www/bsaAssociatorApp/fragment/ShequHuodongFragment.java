/*
 * Shows a paged list of community activities in a pull-to-refresh XListView, fetched through
 * AsyncTask_getHotActivityList and returned as JSON strings to handler. Each time the fragment is
 * shown it marks the activity tab in the shared Commons.API_TYPE_COMMUNITY. It then loads the
 * first page, with the search term left in the "c_search" preference if there is one (clearing it
 * afterwards), or without a term otherwise. Refresh restarts from offset 0, load-more moves the
 * offset on by length, and handler appends each page and turns load-more off once a page comes
 * back short. Tapping a row opens ActivityDetailActivity, and the upload icon opens
 * UploadHuodongActivity, or LoginActivity when no user id is stored.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.HotActivityAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotActivityList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.ActivityDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadHuodongActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.ArrayList;

public class ShequHuodongFragment extends com.shizhefei.fragment.LazyFragment implements
		XListView.IXListViewListener,View.OnClickListener {


	/**
	 * Number of rows the list should hold if the last requested page was full, that is start +
	 * length; handler compares the list size to it to decide whether more pages remain.
	 */
	private int had_size;
	private Context mc = null;
	private XListView lv_question_answer;
	private HotActivityAdapter bookHomeAdapter;
	private ArrayList<CommunityBean> list_book_home = new ArrayList<CommunityBean>();

	private Handler mHandler;
	/**
	 * start is the offset sent with each request and length the page size; both are sent as
	 * strings, page size first.
	 */
	private int start = 0, length = 6;

	private SharedPreferences sp;
	private ImageView upload;
	private String search;
	private String FILE = "defaultClient";

	public static final int
			HOME_TAB__LLYD= 2;
	/**
	 * Id sent with every request and passed to the detail screen; it stays "0" until initData or
	 * the search branch reads it from the stored user.
	 */
	String userId="0";

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		mc = getContext();
		setContentView(R.layout.fragment_tab_shequ_huodong);
		initView();
	}
	private void setClick() {
		// The clicked position is reduced by one to index list_book_home, so position 0 must not
		// be a data row.
		lv_question_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() { //启动活动
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
				intent.putExtra("activity_id",list_book_home.get(i-1).getId());
				intent.putExtra("userId",userId);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		lv_question_answer=(XListView)findViewById(R.id.lv_question_answer);
		upload=(ImageView)findViewById(R.id.upload);
		upload.setOnClickListener(this);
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
		// Shared static that each community tab overwrites when shown, so it holds the type of the
		// tab started last.
		Commons.API_TYPE_COMMUNITY=Commons.API_TYPE_SQHD;
		//-----search--------------
		if(sp==null)
		{
			sp = getActivity().getSharedPreferences(FILE,
					Activity.MODE_PRIVATE);
		}
		// An empty string means no search is pending.
		search=sp.getString("c_search","");
		Log.d("cccc","search 显示 "+this+"-----------"+search);
		if(!search.equals("")){
			// A search starts from the first page, with the user and adapter that initData sets.
			start = 0;
			had_size = length;
			list_book_home.clear();
			userId= CommonUtil.getSharedPreferences_User(getActivity()).getId();
			bookHomeAdapter = new HotActivityAdapter(getActivity(),
					list_book_home);
			lv_question_answer.setAdapter(bookHomeAdapter);
			// The fourth argument carries the search term; the stored term is cleared right after,
			// so the next start loads the plain list.
			new AsyncTask_getHotActivityList(handler).execute("" + length, "" + start, userId ,search);
			//--清空search---
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("c_search","");
			editor.commit();
		}else {
			initData();
		}
		// Load-more is re-enabled on every start, even if the previous visit had turned it off.
		lv_question_answer.setPullLoadEnable(true);
		lv_question_answer .setXListViewListener(this);
		// mHandler only delays refresh and load-more requests; it must exist before the list can
		// call onRefresh or onLoadMore.
		mHandler = new Handler();
		setClick();
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc", "Fragment 掩藏 " + this);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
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

	/**
	 * bookHomeAdapter must be set before handler processes the reply, because handleMessage calls
	 * notifyDataSetChanged on it.
	 */
	private void initData() {
		start = 0;
		had_size = length;
		list_book_home.clear();
		userId= CommonUtil.getSharedPreferences_User(getActivity()).getId();
		new AsyncTask_getHotActivityList(handler).execute("" + length, "" + start, userId ,"");
		if (list_book_home != null) {
			bookHomeAdapter = new HotActivityAdapter(getActivity(),
					list_book_home);
			lv_question_answer.setAdapter(bookHomeAdapter);
		}

	}



	@Override
	public void onRefresh() {
		// The request runs after 500 ms; it reuses userId from the last start and always sends an
		// empty search term.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_question_answer.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_book_home.clear();
				new AsyncTask_getHotActivityList(handler)
						.execute("" + length, "" + start, userId ,"");

			}
		}, 500);
	}

	private void onLoad() {
		// Stops both list indicators and stamps the refresh label with the current date and time
		// in abbreviated form.
		String refreshTime = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_question_answer.stopRefresh();
		lv_question_answer.stopLoadMore();
		lv_question_answer.setRefreshTime(refreshTime);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj is expected to hold the raw JSON reply; null or empty is treated as a failed
			// request.
			String str = (String) msg.obj;
			switch (msg.what) {
			case HOME_TAB__LLYD:
				if (str != null && !str.isEmpty()) {
					JsonParser<NewsBean> parsers = new JsonParser<NewsBean>();
					NewsBean rclb = parsers
							.parserJsonBean(str, NewsBean.class);
					// The reply is parsed twice: once as NewsBean for the success flag, then as a
					// CommunityBean list for the rows.
					if ("true".equals(rclb.getSuccess())) {
						// The first successful reply after a search replaces the rows instead of
						// appending, then resets search so later pages append.
						if(!search.isEmpty()){
							list_book_home.clear();
							search="";
						}
						JsonParser<CommunityBean> parser = new JsonParser<CommunityBean>();
						list_book_home.addAll(parser.parserJsondata(str,
								CommunityBean.class));
						bookHomeAdapter.notifyDataSetChanged();
						onLoad();
						// Example: with length 6, one load-more gives start 6 and had_size 12; if
						// the list now holds 9 rows, 9 < 12, so load-more is turned off.
						if (list_book_home.size() < had_size) {
							lv_question_answer.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
					lv_question_answer.stopRefresh();
					lv_question_answer.stopLoadMore();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves the offset one page on; had_size becomes the row count expected if this
				// page is full.
				start = start + length;
				had_size = length + start;
				new AsyncTask_getHotActivityList(handler)
						.execute("" + length, "" + start, userId ,"");
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.upload://点击发帖
				// An absent id or "0" counts as not logged in; sp is assigned in
				// onFragmentStartLazy.
				String id=sp.getString("id",null);
				if(id==null||id.equals("0")){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					mc.startActivity(intent);
					Toast.makeText(mc, "未登录，请登录", Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(getActivity(), UploadHuodongActivity.class));
				}
				break;
			default:
				break;
		}
	}
}
