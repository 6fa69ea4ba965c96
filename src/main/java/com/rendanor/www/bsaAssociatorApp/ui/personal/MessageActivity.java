/*
 * Lists the signed-in user's messages in a pull-to-refresh XListView and opens a detail screen
 * when a row is tapped. Each onResume re-reads the user id. With a user present (not null and not
 * "0"), it starts AsyncTask_getMessageList, builds an adapter over the shared list_book_home and
 * wires the list listeners. The handler replaces the list contents on a successful reply and stops
 * the refresh indicators. onRefresh clears the list and re-requests after 500 ms. start and
 * had_size are paging counters that onRefresh and onLoadMore update, while the request takes only
 * the user id.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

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
import com.rendanor.www.bsaAssociatorApp.adapter.MessageAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMessageList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	private TextView title;
	private TextView edit;//编辑
	private ImageView back;
	private XListView lv_question_answer;
	private MessageAdapter bookHomeAdapter;
	private Handler mHandler;
	private String userId;
	private ArrayList<CommunityBean> list_book_home = new ArrayList<CommunityBean>();
	/**
	 * Paging offset and page size: one onLoadMore moves start from 0 to 6 and sets had_size to 12.
	 */
	private int start = 0;
	private int length = 6;
	private int had_size;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		
		initView();
	}
	
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			// 122 is the only message code this handler acts on; any other code is ignored.
			case 122:
				if(json!=null && !"".equals(json))
				{
					CommunityBean communityBean = new JsonParser<CommunityBean>().parserJsonBean(json, CommunityBean.class);
					if("true".equals(communityBean.getSuccess())){
						// The list is cleared before adding, so each reply replaces the shown
						// messages instead of appending to them.
						list_book_home.clear();
						// The first parse only checks the success flag; parserJsondata then
						// extracts the records themselves.
						list_book_home.addAll(new JsonParser().parserJsondata(json, CommunityBean.class));
						bookHomeAdapter.notifyDataSetChanged();
						onLoad();
						// Pull-up loading is switched off after each successful load and switched
						// on again only by onRefresh.
						lv_question_answer.setPullLoadEnable(false);
					}else{
						Toast.makeText(MessageActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}else{
					//请求数据失败
					Toast.makeText(MessageActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					// On an empty reply both indicators are stopped directly; onLoad is not
					// called, so the refresh time is not updated.
					lv_question_answer.stopRefresh();
					lv_question_answer.stopLoadMore();
				}
				
				break;
			
			}
			super.handleMessage(msg);
		}
	};
	private void initData() {
		AsyncTask_getMessageList messageList = new AsyncTask_getMessageList(handler);
		// The adapter is created right after the request starts. The reply's notifyDataSetChanged
		// needs it, and the main thread cannot process the reply until this callback returns.
		messageList.execute(userId);
		
		// list_book_home is set at declaration and never reassigned in this class.
		if(list_book_home != null){
			bookHomeAdapter = new MessageAdapter(this,list_book_home);
			lv_question_answer.setAdapter(bookHomeAdapter);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		userId = CommonUtil.getSharedPreferences_User(this).getId();
		// Returning here leaves the list empty and the refresh listener unset when no user is
		// signed in.
		if(userId == null || "0".equals(userId)){
			return;
		}
		initData();
		
		lv_question_answer.setPullLoadEnable(true);
		lv_question_answer.setXListViewListener(this);
		// onRefresh and onLoadMore post through this Handler, and it exists only after the user
		// check above has passed.
		mHandler = new Handler();
		
		/**XlistView点击事件**/
		lv_question_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(MessageActivity.this,MessageDetailActivity.class);
				// The tapped position is shifted down by one before indexing, so row 1 maps to the
				// first message.
				intent.putExtra("bean", (Serializable)list_book_home.get(position - 1));
				startActivity(intent);//点击跳到消息详情页
			}
		});
	}
	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("消息");
		
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		
		lv_question_answer = (XListView) findViewById(R.id.lv_question_answer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;
		}
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				lv_question_answer.setPullLoadEnable(true);
				start = 0;
				// After a refresh, had_size equals one page (6).
				had_size = length;
				list_book_home.clear();
				bookHomeAdapter.notifyDataSetChanged();
				AsyncTask_getMessageList messageList = new AsyncTask_getMessageList(handler);
				messageList.execute(userId);
				
			}
		},500);
	}

	/**下拉刷新更新完成**/
	private void onLoad() {
		
		// Formats the current moment with date, time and abbreviated names in the device locale,
		// for the "last refreshed" label.
		String time = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
		lv_question_answer.stopRefresh();
		lv_question_answer.stopLoadMore();
		lv_question_answer.setRefreshTime(time);	
	}

	/**上拉加载更多**/
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Each load-more advances the offset by one page: start goes 0, 6, 12 and had_size
				// goes 12, 18, 24.
				start = start+length;
				had_size = length+start;
			}
		},500);
	}

}
