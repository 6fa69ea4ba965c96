/*
 * Lists the topic replies the user has written in a pull-to-refresh XListView, and a tapped row
 * opens the topic's detail screen. initData sends a page "1" request whose reply lands in handler.
 * handler parses the JSON, appends rows to list_garden (the list the adapter reads) and stops the
 * indicators. A refresh clears the rows and sends the same request after 500 ms.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.app.Activity;
import android.content.Intent;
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
import com.rendanor.www.bsaAssociatorApp.adapter.MyQuestionAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyTopicReplys;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;

import java.util.ArrayList;

/**
 * 我的回答
 * */
public class MyAnswerActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private ImageView back;
	private TextView title;
	private XListView lv_my_question;
	private MyQuestionAdapter gardenAdapter;
	/**
	 * The adapter shares this exact list, so every add or clear must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommunityBean> list_garden = new ArrayList<CommunityBean>();

	private int start = 0;
	private int length = 6;
	private int had_size;
	private Handler mHandler;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_answer);

		// initView runs first because initData attaches the adapter to lv_my_question.
		initView();
		initData();
		lv_my_question.setPullLoadEnable(true);
		lv_my_question.setXListViewListener(this);
		mHandler = new Handler();

		// Passes the tapped row's key and the userId to the topic detail screen; position 1 maps
		// to list_garden.get(0).
		lv_my_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyAnswerActivity.this, HotTopicDetialActivity.class);
				intent.putExtra("key", list_garden.get(position - 1).getKey());
				intent.putExtra("userId", userId);
				startActivity(intent);

			}
		});
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		// Skips the request when userId is null or "0", leaving an empty list.
		if (!("0").equals(userId) && userId != null) {
			new AsyncTask_getMyTopicReplys(handler).execute(userId, "1");
		}
		// Attached even with no user, because a refresh still asks and its reply needs the adapter.
		if (list_garden != null) {
			gardenAdapter = new MyQuestionAdapter(this, list_garden);
			lv_my_question.setAdapter(gardenAdapter);
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms it re-enables load-more, resets paging, clears and redraws the rows, then
		// asks for page "1"; clearing first keeps the appended reply from doubling the list.
		mHandler.postDelayed(new Runnable() {

			/**
			 * This method will be run on the UI thread
			 */
			@Override
			public void run() {
				lv_my_question.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_garden.clear();
				gardenAdapter.notifyDataSetChanged();
				new AsyncTask_getMyTopicReplys(handler).execute(userId, "1");
			}
		}, 500);

	}

	private void onLoad() {
		// Stops both indicators and shows the current date and time as the last refresh.
		String stringTime = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
		lv_my_question.stopRefresh();
		lv_my_question.stopLoadMore();
		lv_my_question.setRefreshTime(stringTime);
	}

	@Override
	public void onLoadMore() {
		// Only moves the cursor: from start 0 one call gives start 6 and had_size 12.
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

	/**
	 * Field-initialized, so it exists before onCreate hands it to the request task.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;

			// Only replies tagged 118 are handled here.
			if (msg.what == 118) {
				if (result != null && !"".equals(result)) {
					// The first parse reads only the success flag; the second turns the same JSON
					// into the row list.
					CommunityBean baseinfo = new JsonParser<CommunityBean>().parserJsonBean(result, CommunityBean.class);
					if (("true").equals(baseinfo.getSuccess())) {
						ArrayList<CommunityBean> List = (ArrayList<CommunityBean>) new JsonParser().parserJsondata(result, CommunityBean.class);
						list_garden.addAll(List);
						gardenAdapter.notifyDataSetChanged();
						onLoad();
						// A successful load turns the load-more footer off until the next refresh.
						lv_my_question.setPullLoadEnable(false);
					} else {
						Toast.makeText(MyAnswerActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					// Empty or null replies stop both indicators without updating the refresh
					// time.
					Toast.makeText(MyAnswerActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					lv_my_question.stopRefresh();
					lv_my_question.stopLoadMore();
				}
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {

		findViewById(R.id.top_right).setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("回答");

		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		lv_my_question = (XListView) findViewById(R.id.lv_my_question);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_left_img:
			this.finish();
			break;
		}
	}
}
