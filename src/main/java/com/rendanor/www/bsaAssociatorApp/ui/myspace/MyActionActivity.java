/*
 * Shows the user's activity list in a pull-to-refresh XListView and opens a detail screen when a
 * row is tapped. onCreate binds the views, then initData sends a page "1" request through an async
 * task whose reply reaches handler. handler parses the JSON, appends rows to list_book_home (the
 * list the adapter reads) and ends the refresh indicators. A pull-to-refresh clears the list and
 * repeats the same request after a half-second delay.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.MyActivityAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyActivityList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.community.ActivityDetailActivity;

import java.util.ArrayList;

/**
 * 我的活动
 * */
public class MyActionActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	
	private ImageView back;
	private TextView title;
	private XListView lv_question_answer;
	private MyActivityAdapter bookHomeAdapter;
	/**
	 * The adapter is built on this same list object; handler appends to it and onRefresh clears
	 * it, and each change is followed by notifyDataSetChanged so the rows stay in step.
	 */
	private ArrayList<CommunityBean> list_book_home = new ArrayList<CommunityBean>();
	
	/**
	 * Paging cursor: onRefresh resets it, and each onLoadMore adds length, so with length 6 two
	 * loads give start 12 and had_size 18.
	 */
	private int start = 0;
	private int length = 6;
	private int had_size;
	private Handler mHandler;
	private SharedPreferences sp;
	private String FILE = "defaultClient";
	private String isMemory = "";
	
	String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_action);
		
		// initView must run first because initData reads lv_question_answer to attach the adapter.
		initView();
		initData();
		lv_question_answer.setPullLoadEnable(true);
		lv_question_answer.setXListViewListener(this);
		// Created after initData; only onRefresh and onLoadMore post to it.
		mHandler = new Handler();
		setClick();
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		// A request is sent only when the extra is present and is not "0"; otherwise the list
		// starts empty.
		if(!("0").equals(userId) && userId!=null){
			new AsyncTask_getMyActivityList(handler).execute(userId,"1");
		}
		// Attached even with no user, because a refresh still asks and its reply needs the adapter.
		if(list_book_home != null){
			bookHomeAdapter = new MyActivityAdapter(this, list_book_home);
			lv_question_answer.setAdapter(bookHomeAdapter);
		}
	}

	private void setClick() {
		lv_question_answer
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Intent intent = new Intent(MyActionActivity.this,ActivityDetailActivity.class);
						// The click position is one ahead of the list index, so position 1 opens
						// list_book_home.get(0).
						intent.putExtra("activity_id", list_book_home.get(position-1).getId());
						intent.putExtra("userId", userId);
						startActivity(intent);

					}
				});

	}

	/**
	 * Built as a field initializer, so it already exists when initData passes it to the request
	 * task.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			
			// Only replies tagged 120 are handled; any other message goes straight to super.
			if (msg.what == 120) {
				if (result != null && !"".equals(result)) {
					// The reply is parsed twice: once as a NewsBean just to read the success flag,
					// then as a list of CommunityBean rows.
					NewsBean baseinfo = new JsonParser<NewsBean>().parserJsonBean(result, NewsBean.class);
					if(("true").equals(baseinfo.getSuccess())){
						ArrayList<CommunityBean> homeList = (ArrayList<CommunityBean>) new JsonParser().parserJsondata(result, CommunityBean.class);
						list_book_home.addAll(homeList);
						bookHomeAdapter.notifyDataSetChanged();
						onLoad();
						// After a successful load the load-more footer is turned off; onRefresh
						// turns it back on.
						lv_question_answer.setPullLoadEnable(false);
					}else{
						Toast.makeText(MyActionActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null or empty reply stops both indicators but, unlike onLoad, leaves the
					// refresh time as it was.
					Toast.makeText(MyActionActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					lv_question_answer.stopRefresh();
					lv_question_answer.stopLoadMore();
				}
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		
		findViewById(R.id.top_right).setVisibility(View.GONE);
		
		title = (TextView) findViewById(R.id.top_title);
		title.setText("活动");

		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		lv_question_answer = (XListView) findViewById(R.id.lv_question_answer);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.top_left_img:
			this.finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms it resets paging, clears the rows and asks for page "1" again; the list is
		// cleared first because the reply is appended, so old rows would otherwise show twice.
		mHandler.postDelayed(new Runnable() {
			/**
			 * This method will be run on the UI thread
			 */
			@Override
			public void run() {
				lv_question_answer.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_book_home.clear();
				bookHomeAdapter.notifyDataSetChanged();
				new AsyncTask_getMyActivityList(handler).execute(userId,"1");
			}
		}, 500);

	}

	/**
	 * Ends both indicators and stamps the list header with the current date and time.
	 */
	private void onLoad() {
		String stringTime = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE);
		lv_question_answer.stopRefresh();
		lv_question_answer.stopLoadMore();
		lv_question_answer.setRefreshTime(stringTime);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			/**
			 * This method will be run on the UI thread
			 */
			@Override
			public void run() {
				start = start + length;
				had_size = length + start;

			}
		}, 500);
	}
}
