/*
 * Lists a user's works in a pull-to-refresh XListView, loading them page by page through
 * AsyncTask_getHisWorksList. initData reads the logged-in id and the target userId, requests the
 * first page and attaches MyWorkListAdapter over list_mywork. onCreate then enables load-more and
 * registers this class as the list listener. onRefresh and onLoadMore wait 500 ms on mHandler, set
 * start and had_size, and send a new request. handler appends each result, refreshes the adapter
 * and turns load-more off when fewer items came back than had_size expects.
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
import com.rendanor.www.bsaAssociatorApp.adapter.MyWorkListAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHisWorksList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class HisWorkActivity extends Activity implements XListView.IXListViewListener,
		View.OnClickListener {
	private TextView title;
	private Handler mHandler;
	private ImageView back;
	private MyWorkListAdapter mywrok_adapter;
	private ArrayList<CommunityBean> list_mywork = new ArrayList<CommunityBean>();
	private XListView lv_my_work_list;
	/**
	 * Offset sent with the next page request; length is the page size, 6.
	 */
	private int start = 0;
	private int length = 6;
	/**
	 * How many items the list should hold if every requested page came back full. It stays 0 for
	 * the first request, so the first page never turns load-more off.
	 */
	private int had_size;
	String myUserId;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_work);
		initView();
		initData();
		// 列表刷新
		lv_my_work_list.setPullLoadEnable(true);
		lv_my_work_list.setXListViewListener(this);
		// onRefresh and onLoadMore post their delayed work through this handler.
		mHandler = new Handler();
		// Rows whose display type is "1" open MyWorkDetailActivity and rows with "3" open
		// VideosDetilActivity, each with the bean and userId; any other type does nothing.
		lv_my_work_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the list has a header row, so positions are shifted by one
				if ("1".equals(list_mywork.get(position - 1).getDisplay_Type())) {
					Intent intent = new Intent(HisWorkActivity.this,
							MyWorkDetailActivity.class);
					intent.putExtra("community_bean",
							(Serializable) list_mywork.get(position - 1));
					intent.putExtra("userId", userId);
					startActivity(intent);
				} else if ("3".equals(list_mywork.get(position - 1)
						.getDisplay_Type())) {
					Intent intent = new Intent(HisWorkActivity.this,
							VideosDetilActivity.class);
					intent.putExtra("community_bean",
							(Serializable) list_mywork.get(position - 1));
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
			}
		});

	}

	private void initData() {
		myUserId = CommonUtil.getSharedPreferences_User(HisWorkActivity.this)
				.getId();
		userId = getIntent().getStringExtra("userId");
		// The first request needs both ids present and neither equal to "0".
		if (!"0".equals(userId) && myUserId != null && !"0".equals(myUserId)
				&& userId != null) {
			// 获取服务器上固定长度的数据
			new AsyncTask_getHisWorksList(handler).execute(myUserId, userId, "1", 0 + "", length + "");
		}
		// list_mywork is set at its declaration and never reassigned, so this check always passes.
		if (list_mywork != null) {

			// The adapter is created on every path, since a refresh asks even without the ids.
			// The response handler calls notifyDataSetChanged on it, so it must exist before any
			// 106 message arrives.
			mywrok_adapter = new MyWorkListAdapter(HisWorkActivity.this,
					list_mywork);
			lv_my_work_list.setAdapter(mywrok_adapter);
		}
	}

	private void initView() {
		// Hides the title bar's right item and uses its left image as the back button that onClick
		// handles.
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView) this.findViewById(R.id.top_title);
		title.setText("我的作品");
		back = (ImageView) this.findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		lv_my_work_list = (XListView) this.findViewById(R.id.lv_my_work_list);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_left_img) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms, returns to the first page: start becomes 0, had_size becomes one page (6),
		// and the list is cleared and shown empty before reloading. Unlike initData, this sends
		// the request without checking the ids.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_my_work_list.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_mywork.clear();
				mywrok_adapter.notifyDataSetChanged();
				new AsyncTask_getHisWorksList(handler).execute(myUserId, userId, "1", start + "",
						length + "");

			}
		}, 500);

	}

	private void onLoad() {
		// Current time with date, time and abbreviated month, used as the list's last-refresh
		// label.
		String time = DateUtils
				.formatDateTime(this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_MONTH);
		lv_my_work_list.stopRefresh();
		lv_my_work_list.stopLoadMore();
		lv_my_work_list.setRefreshTime(time);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: after the first page, start goes from 0 to 6 and had_size to 12; if
				// only 4 items return, the list holds 10, which is less than 12, and load-more is
				// turned off.
				start = start + length;
				had_size = start + length;
				new AsyncTask_getHisWorksList(handler).execute(myUserId, userId, "1", start + "",
						length + "");
			}
		}, 500);

	}

	/**
	 * Created as a field initialiser so it exists before initData and the reload methods hand it
	 * to the task.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {

			case 106:
				if (json != null && !json.isEmpty()) {
					JsonParser<CommunityBean> p_bean = new JsonParser<CommunityBean>();
					CommunityBean bean = p_bean.parserJsonBean(json,
							CommunityBean.class);
					String success = bean.getSuccess();
					if ("true".equals(success)) {
						JsonParser<CommunityBean> p_data = new JsonParser<CommunityBean>();
						ArrayList<CommunityBean> qa_item =
								(ArrayList<CommunityBean>) p_data.parserJsondata(json, CommunityBean.class);
						// Appended rather than replaced; onRefresh clears the list first, so
						// refreshed pages do not repeat earlier ones.
						list_mywork.addAll(qa_item);
						mywrok_adapter.notifyDataSetChanged();
						// onLoad stops both indicators and stamps the refresh time. It runs only
						// on success; a failure stops them without the stamp.
						onLoad();
						// fewer items than requested means there is nothing more to load
						if (list_mywork.size() < had_size) {
							lv_my_work_list.setPullLoadEnable(false);
						}
					} else {
						// On a reply without success "true", the server's message is shown and
						// both list indicators are stopped.
						Toast.makeText(HisWorkActivity.this,
								bean.getMessage(), Toast.LENGTH_SHORT).show();
						lv_my_work_list.stopRefresh();
						lv_my_work_list.stopLoadMore();
					}

				} else {
					// Null or empty JSON shows a fixed network error text and stops both
					// indicators.
					Toast.makeText(HisWorkActivity.this, "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					lv_my_work_list.stopRefresh();
					lv_my_work_list.stopLoadMore();
				}
				break;

			}
			super.handleMessage(msg);
		}

	};

}
