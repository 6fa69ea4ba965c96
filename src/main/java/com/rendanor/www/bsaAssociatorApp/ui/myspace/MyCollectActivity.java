/*
 * Shows the user's saved items in a pull-to-refresh XListView and opens a news or video screen
 * depending on each item's display type. initData sends a page "1" request whose reply is handled
 * by handler. handler parses the JSON, appends rows to list_collect (the list the adapter reads)
 * and ends the indicators. Pull-to-refresh clears the list and repeats the request after 500 ms,
 * and a successful load turns the load-more footer off.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.rendanor.www.bsaAssociatorApp.adapter.MyCollectAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyCollectList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;

import java.util.ArrayList;

/**
 * 我的收藏
 * */
public class MyCollectActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	private ImageView back;
	private MyCollectAdapter collectAdapter;
	/**
	 * The adapter reads this same list, so handler and onRefresh change it in place and then call
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommunityBean> list_collect = new ArrayList<CommunityBean>();
	private XListView lv_my_collect;
	
	private int start = 0;
	private int length = 6;
	private int had_size;
	private Handler mHandler;
	private TextView title;
	
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);

		// The order matters: initData attaches the adapter to lv_my_collect, which initView looks
		// up.
		initView();
		initData();
		lv_my_collect.setPullLoadEnable(true);
		lv_my_collect.setXListViewListener(this);
		mHandler = new Handler();

		lv_my_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Display_Type "1" or "2" opens NewsDetailActivity and "3" opens
				// VideosDetilActivity, each with the whole bean as "community_bean"; for any other
				// type no screen starts, but overridePendingTransition still runs. Position 1 maps
				// to list_collect.get(0).
				CommunityBean bean = list_collect.get(position-1);
				if (("1").equals(bean.getDisplay_Type()) || ("2").equals(bean.getDisplay_Type())) {
					Intent intent = new Intent(MyCollectActivity.this, NewsDetailActivity.class);
					intent.putExtra("community_bean",bean);
					startActivity(intent);
				} else if (("3").equals(bean.getDisplay_Type())) {
					Intent intent = new Intent(MyCollectActivity.this, VideosDetilActivity.class);
					intent.putExtra("community_bean",bean);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	}

	private void initData() {
		userId = getIntent().getStringExtra("userId");
		// A request is sent only when userId is non-null and not "0".
		if (!("0").equals(userId) && userId != null) {
			new AsyncTask_getMyCollectList(handler).execute(userId, "1");
		}
		// Attached even with no user, because a refresh still asks and its reply needs the adapter.
		if (list_collect != null) {
			collectAdapter = new MyCollectAdapter(this, list_collect);
			lv_my_collect.setAdapter(collectAdapter);
		}
	}

	/**
	 * Created as a field, so it is ready before initData gives it to the request task.
	 */
	Handler handler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;

			// Only replies tagged 119 are handled; other messages go straight to super.
			if (msg.what == 119) {
				if (result != null && !"".equals(result)) {
					// Parsed once for the success flag, then again as the list of CommunityBean
					// rows.
					CommunityBean baseinfo = new JsonParser<CommunityBean>().parserJsonBean(result, CommunityBean.class);
					if (("true").equals(baseinfo.getSuccess())) {
						ArrayList<CommunityBean> List = (ArrayList<CommunityBean>) new JsonParser().parserJsondata(result, CommunityBean.class);
						list_collect.addAll(List);
						collectAdapter.notifyDataSetChanged();
						onLoad();
						// The footer stays off after a successful load until onRefresh turns it
						// back on.
						lv_my_collect.setPullLoadEnable(false);
					} else {
						Toast.makeText(MyCollectActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null or empty reply stops both indicators but does not update the refresh
					// time the way onLoad does.
					Toast.makeText(MyCollectActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					lv_my_collect.stopRefresh();
					lv_my_collect.stopLoadMore();
				}
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {

		findViewById(R.id.top_right).setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("收藏");

		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		lv_my_collect = (XListView) findViewById(R.id.lv_my_collect);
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
		// Delayed 500 ms; it clears the rows before asking for page "1" again, because the reply
		// is appended rather than replacing the list.
		mHandler.postDelayed(new Runnable() {

			/**
			 * This method will be run on the UI thread
			 */
			@Override
			public void run() {
				lv_my_collect.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_collect.clear();
				collectAdapter.notifyDataSetChanged();
				new AsyncTask_getMyCollectList(handler).execute(userId, "1");
			}
		}, 500);
	}

	private void onLoad() {
		// Stops both indicators and records the current date and time as the last refresh.
		String stringTime = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
		lv_my_collect.stopRefresh();
		lv_my_collect.stopLoadMore();
		lv_my_collect.setRefreshTime(stringTime);
	}

	@Override
	public void onLoadMore() {
		// Advances the cursor by length: start 6 becomes 12, and had_size becomes 18.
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
	 * Shows a fixed prompt with cancel and confirm buttons; both dismiss it, and confirm also
	 * shows a login reminder when userId is "0".
	 */
	private void ShowTiShiDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setMessage("此视频为付费项目，是否将其加入到购物车？")
			   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(("0").equals(userId)){
							Toast.makeText(MyCollectActivity.this, "您还未登录，请先到个人中心登录！", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}).show();
		
	}
}
