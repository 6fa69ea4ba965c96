/*
 * Lists the questions that belong to the user whose id arrives as the "userId" intent extra, in a
 * pull-to-refresh XListView. initData sends the first request with the user id and "1". Every
 * reply comes back to the handler, which parses the JSON, appends the items to list_garden and
 * notifies the shared adapter. A pull-down refresh clears the list and repeats the same request
 * after a 500 ms delay. Tapping a row opens the topic detail screen with that item's key and the
 * user id. initView must run before initData, because initData attaches the adapter to the list
 * view that initView looks up.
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
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyTopicQuestions;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;

import java.util.ArrayList;

public class MyQuestionActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	private TextView title;
	private ImageView back;
	private MyQuestionAdapter gardenAdapter;
	private ArrayList<CommunityBean> list_garden=new ArrayList<CommunityBean>();
	private XListView lv_my_question;
	private Handler mHandler;
	private String userId;
	private int had_size;
	private int start =0;
	private int length=6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_question);
		initView();
		initData();
		// Load-more is switched on here and again on every refresh, but the handler switches it
		// off after a successful reply.
		lv_my_question.setPullLoadEnable(true);
		lv_my_question.setXListViewListener(this);
		// mHandler only schedules the delayed refresh and load-more runnables; server replies go
		// to the separate handler field.
		mHandler = new Handler();
		lv_my_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyQuestionActivity.this, HotTopicDetialActivity.class);
				// Row positions run one ahead of list_garden indices, so row 1 opens element 0.
				intent.putExtra("key", list_garden.get(position-1).getKey());
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	}

	private void initData() {

		Intent intent = getIntent();
		userId = intent.getStringExtra("userId");
		// A missing or "0" userId means no request is sent; the adapter is attached either way,
		// because a refresh still asks and its reply reaches the handler.
		if ("0".equals(userId) || userId == null) {

		}else {
			new AsyncTask_getMyTopicQuestions(handler).execute(userId,"1");
		}
		if(list_garden!=null){
			gardenAdapter = new MyQuestionAdapter(MyQuestionActivity.this,list_garden);
			lv_my_question.setAdapter(gardenAdapter);
		}
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_my_question.setPullLoadEnable(true);
				// Paging is reset, then the list is emptied and the adapter notified before the
				// new request, so the rows the handler appends replace the old ones instead of
				// following them.
				start = 0;
				had_size=length;
				list_garden.clear();
				gardenAdapter.notifyDataSetChanged();
				new AsyncTask_getMyTopicQuestions(handler).execute(userId,"1");
			}
		}, 500);
	}
	private void onLoad() {
		String currentTime = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		lv_my_question.stopRefresh();
		lv_my_question.stopLoadMore();
		lv_my_question.setRefreshTime(currentTime);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Moves the window forward by one page of length 6: from start 0, start becomes 6
				// and had_size becomes 12.
				start = start + length;
				had_size = length + start;
			}
		}, 500);

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String jsonData = (String) msg.obj;
			// Only messages whose what is 118 are handled; any other message goes straight to the
			// superclass.
			if (msg.what == 118) {
				if (jsonData != null && !"".equals(jsonData)) {
					// The reply is parsed twice: once as a single bean to read its success flag,
					// then as a list of beans to append.
					CommunityBean bean = new JsonParser<CommunityBean>().parserJsonBean(jsonData, CommunityBean.class);
					if ("true".equals(bean.getSuccess())) {
						list_garden.addAll(new JsonParser().parserJsondata(jsonData, CommunityBean.class));
						gardenAdapter.notifyDataSetChanged();
						onLoad();
						// After a successful reply, load-more stays off until the next refresh
						// turns it back on.
						lv_my_question.setPullLoadEnable(false);
					} else {
						Toast.makeText(MyQuestionActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MyQuestionActivity.this, "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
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
		title.setText("提问");
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		lv_my_question = (XListView) findViewById(R.id.lv_my_question);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_img:
				finish();
				break;
		}
	}

}
