/*
 * Collects a search keyword and sends it to one of five search requests, chosen by the API_TYPE
 * extra. When a reply has rows, it records the keyword in a local history table and in shared
 * preferences, then closes. onCreate opens the history database, builds the views through initView
 * and lists stored history. setListener and onClick start the requests, and the Handler receives
 * their JSON replies. The TextWatcher keeps the input field current, so the history entry the
 * Handler saves is the text in the box when the reply arrives.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotActivityList;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotTopicList;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotUserList;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotWorkList;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.search.HistoryAdapter;
import com.rendanor.www.bsaAssociatorApp.search.OperateDB;
import com.rendanor.www.bsaAssociatorApp.search.searchBean;
import com.rendanor.www.bsaAssociatorApp.search.sugSearchAdapter;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements View.OnClickListener{
	/**
	 * Shared preferences file that receives the last keyword that returned rows: key "search" for
	 * replies handled in case 1, and "c_search" for cases 2 and 105.
	 */
	private static String FILE = "defaultClient";  //SharedPreferences文件名
	// 历史搜索列表显示控件
	private ListView lv_result;
	// 返回按钮
	private ImageView img_back;
	// 清空历史按钮和搜索按钮
	private TextView tv_clear, searc;
	// 搜索编辑框
	private EditText msearchEditText;
	// 自定义的删除按钮
	private ImageView mdelImageView;
	// 存储匹配结果的数据结构
	private ArrayList<searchBean> list_result;
	// 搜索结果适配器
	private sugSearchAdapter myAdapter;
	// 存储历史记录
	private List<String> historyList = new ArrayList<String>();
	// 历史搜索适配器
	private HistoryAdapter historyAdapter;
	/**
	 * Handle to history.db, opened in onCreate; every OperateDB call in this class passes it, so
	 * it must be open before any click or reply is handled.
	 */
	private SQLiteDatabase sdb;
	private OperateDB odb;
	private SQLiteDatabase db;/* 定义一个数据库操作的实例 */
	/**
	 * Latest text of the search box, written by the TextWatcher and by history clicks; the Handler
	 * stores this value, not the local copy that onClick reads.
	 */
	private String input;
	private String jump;
	private ArrayList<NewsBean> list_garden = new ArrayList<NewsBean>();
	/**
	 * Read from the API_TYPE extra, default 0; it selects which request both the history click and
	 * the search button send.
	 */
	private int api_type;// 分发不同的API接口
	/**
	 * 主页栏目Id
	 **/
	private String section_id;
	
	/**
	 * 更新UI信号量
	 */
	public static final int SET_NEWSLIST = 0;
	/**
	 * Gains rows from replies handled in cases 2 and 105 through addAll, while newsList is
	 * replaced on each case 1 reply.
	 */
	List<CommunityBean> newsList_act = new ArrayList<CommunityBean>();
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	private String id;
	/**
	 * Runs on the main thread with the reply string in msg.obj, and the what code picks how to
	 * parse it. Before it saves history and finishes, each branch needs a non-empty string, then a
	 * success field equal to "true", then at least one parsed row. Otherwise it shows a toast for
	 * an empty reply, a failed reply or no data.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String strResponse = (String) msg.obj;
			switch (msg.what) {
			case 1:
				if (strResponse != null && !"".equals(strResponse)) {
					JsonParser<NewsBean> mJsonParser = new JsonParser<NewsBean>();
					// The body is parsed twice: once as a single bean to read the success flag,
					// then as a list of rows.
					NewsBean mNewsBeans = mJsonParser.parserJsonBean(
							strResponse, NewsBean.class);
					if (mNewsBeans.getSuccess() != null
							&& "true".equals(mNewsBeans.getSuccess())) {
						// 将获得的新闻数据添加到集合中进行保存

						JsonParser<NewsBean> mJsonParser2 = new JsonParser<NewsBean>();
						List<NewsBean> listTmp = mJsonParser2.parserJsondata(
								strResponse, NewsBean.class);
						newsList = listTmp;

						// SET_NEWSLIST is 0, which this switch routes to default, so this message
						// does no work here.
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						if (newsList.size() > 0) {// 当搜索到数据后
							// 保存至历史记录中
							odb.insertHistoryTab(sdb, input, historyList);
							//保存至share文件中
							SharedPreferences share = getSharedPreferences(
									FILE, MODE_PRIVATE);
							SharedPreferences.Editor editor = share.edit();
							// 向share文件存东西
							editor.putString("search", input);
							editor.commit();
							
							finish();
						} else
							Toast.makeText(SearchActivity.this, "未搜索到数据，请重新输入关键字",
									Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(SearchActivity.this, "加载失败，请重试",
								Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SearchActivity.this, "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (strResponse != null && !"".equals(strResponse)) {
					JsonParser<CommunityBean> mJsonParser2 = new JsonParser<CommunityBean>();
					CommunityBean mNewsBeans2 = mJsonParser2.parserJsonBean(
							strResponse, CommunityBean.class);
					if (mNewsBeans2.getSuccess() != null
							&& "true".equals(mNewsBeans2.getSuccess())) {
						// 将获得的新闻数据添加到集合中进行保存
						JsonParser<CommunityBean> mJsonParser3 = new JsonParser<CommunityBean>();
						List<CommunityBean> listTmp = mJsonParser3
								.parserJsondata(strResponse,
										CommunityBean.class);
						newsList_act.addAll(listTmp);
						if (newsList_act.size() > 0) {// 当搜索到数据后
							// 保存历史记录
							odb.insertHistoryTab(sdb, input, historyList);
							//保存至share文件中
							SharedPreferences share = getSharedPreferences(
									FILE, MODE_PRIVATE);
							SharedPreferences.Editor editor = share.edit();
							// 向share文件存东西
							editor.putString("c_search", input);
							editor.commit();
							
							finish();
						} else
							Toast.makeText(SearchActivity.this, "未搜索到数据，请重新输入关键字",
									Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(SearchActivity.this, "加载失败，请重试",
								Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SearchActivity.this, "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 105:
				if (strResponse != null && !"".equals(strResponse)) {
					JsonParser<NewsBean> mJsonParser4 = new JsonParser<NewsBean>();
					NewsBean mNewsBeans4 = mJsonParser4.parserJsonBean(
							strResponse, NewsBean.class);
					// The success flag is read through NewsBean, while the rows are parsed as
					// CommunityBean and added to the same list that case 2 fills.
					if ("true".equals(mNewsBeans4.getSuccess())) {
						// 将获得的新闻数据添加到集合中进行保存
						JsonParser<CommunityBean> mJsonParser5 = new JsonParser<CommunityBean>();
						List<CommunityBean> listTmp = mJsonParser5
								.parserJsondata(strResponse,
										CommunityBean.class);
						newsList_act.addAll(listTmp);

						if (newsList_act.size() > 0) {// 当搜索到数据后
							// 保存历史记录
							odb.insertHistoryTab(sdb, input, historyList);
							//保存至share文件中
							SharedPreferences share = getSharedPreferences(
									FILE, MODE_PRIVATE);
							SharedPreferences.Editor editor = share.edit();
							// 向share文件存东西
							editor.putString("c_search", input);
							editor.commit();
							
							finish();
						} else
							Toast.makeText(SearchActivity.this, "未搜索到数据，请重新输入关键字",
									Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(SearchActivity.this, "加载失败，请重试",
								Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SearchActivity.this, "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private TextWatcher watcher = new TextWatcher() {
		/**
		 * 方法描述：onTextChanged方法, 记录当前输入内容;
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// String.valueOf keeps input in step with every edit, including the setText calls made
			// by history clicks and the delete button.
			input = String.valueOf(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * 方法描述：afterTextChanged方法, 更新adapter并根据输入显示或隐藏删除按钮;
		 */
		@Override
		public void afterTextChanged(Editable s) {
			historyAdapter.notifyDataSetChanged(); // 更新适配器
			// The delete icon shows only while the box holds text: typing one character shows it
			// and clearing the box hides it.
			if (s.length() == 0) {
				mdelImageView.setVisibility(View.GONE);/* 设置v不可见 */
				historyAdapter.notifyDataSetChanged();/* 当输入值为空的时候调用历史记录适配器 */
			} else {
				mdelImageView.setVisibility(View.VISIBLE);/* 设置v可见 */
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		Intent intent = getIntent();
		// A missing extra gives 0; section_id is read only for the home type and stays null
		// otherwise.
		api_type = intent.getIntExtra("API_TYPE", 0);
		if(api_type == Commons.API_TYPE_HOME){
			section_id = intent.getStringExtra("Section_Id");
		}
		// 创建历史数据库
		sdb = openOrCreateDatabase("history.db",MODE_PRIVATE, null);
		odb = new OperateDB();
		odb.createHistoryTable(sdb);
		initView();
		// 获取编辑框的值
		input = msearchEditText.getText().toString();
		historyList = odb.quaryHistory(sdb);
		// The clear button is hidden when quaryHistory returns null or an empty list.
		if (historyList == null || historyList.size() == 0)
			tv_clear.setVisibility(View.GONE);
		else
			tv_clear.setVisibility(View.VISIBLE);
		historyAdapter = new HistoryAdapter(historyList, this);
		lv_result.setAdapter(historyAdapter);
		setListener();
	}
	private void	setListener()
	{
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {
				// Only rows whose item is a String count as history; the keyword is taken from the
				// row's tv_history view, not from the item.
				if (lv_result.getItemAtPosition(position) instanceof String) {
					// 历史搜索记录
					TextView tView_cont = (TextView) arg1
							.findViewById(R.id.tv_history); // 获取历史搜索内容
					// 将历史搜索内容设置到输入框
					input = tView_cont.getText().toString();
					// setText fires the TextWatcher, which writes input again.
					msearchEditText.setText(input);
					// 获取用户Id
					String userId = CommonUtil.getSharedPreferences_User(SearchActivity.this).getId();
					// 分发不同的搜索接口
					switch (api_type) {
			    	case Commons.API_TYPE_HOME://主页
				        new AsyncTask_querySectionContent(handler).execute(
								section_id,"0","10",userId,input);
			    		break;
			    	case Commons.API_TYPE_Hot://热门作品
			    		new AsyncTask_getHotWorkList(handler).execute(
			    				""+length,""+0,userId,input);
			    		break;
			    	case Commons.API_TYPE_SQHD://热门活动
			    		new AsyncTask_getHotActivityList(handler).execute(
			    				""+length,""+0,userId,input);
			    		break;
			    	case Commons.API_TYPE_SQWD://热门话题
		    			new AsyncTask_getHotTopicList(handler).execute(
		    					""+length,""+start,userId,input);
			    		break;
			    	case Commons.API_TYPE_SQUSER://热门用户
			    		new AsyncTask_getHotUserList(handler).execute(
			    				""+length,""+0,userId,token,input);
			    		break;
			    	}
					// Hidden as soon as a request starts, before any reply arrives.
					tv_clear.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Replaces the list adapter with a sugSearchAdapter over a new empty list, bound to the given
	 * keyword.
	 */
	private void getSearchData(String input) {
		list_result = new ArrayList<searchBean>();
		if (list_result != null) {
			myAdapter = new sugSearchAdapter(SearchActivity.this, list_result,
					input);
			lv_result.setAdapter(myAdapter);
		}
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// Every clickable view shares onClick, which switches on the view id.
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);
		searc = (TextView) findViewById(R.id.searc);
		searc.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		mdelImageView = (ImageView) findViewById(R.id.iv_del);
		mdelImageView.setOnClickListener(this);
		msearchEditText = (EditText) findViewById(R.id.search_frame);
		lv_result = (ListView) findViewById(R.id.list_result);
		msearchEditText.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {// 点击事件
		case R.id.tv_clear:// 清空历史数据库
			Log.i("123", "!!!");
			// Clears the table, empties the in-memory list and reloads it, then refreshes the
			// adapter and hides the button.
			odb.clearHistory(sdb);
			historyList.clear();
			historyList = odb.quaryHistory(sdb);
			historyAdapter.notifyDataSetChanged(); // 更新历史适配器
			tv_clear.setVisibility(View.GONE);
			break;
		case R.id.iv_del:
			msearchEditText.setText(""); /* 当点击了删除图标之后把输入框设置为空 */
			break;
		case R.id.searc:
			// This local hides the field of the same name; empty text stops here with a toast and
			// sends no request.
			String input = msearchEditText.getText().toString();
			if(input == null || input.isEmpty()){
				Toast.makeText(SearchActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 获取用户Id
			String userId = CommonUtil.getSharedPreferences_User(this).getId();
			// 分发不同的搜索接口
			switch (api_type) {
	    	case Commons.API_TYPE_HOME://主页
		        new AsyncTask_querySectionContent(handler).execute(
						section_id,"0","10",userId,input);
	    		break;
	    	case Commons.API_TYPE_Hot://热门作品
	    		new AsyncTask_getHotWorkList(handler).execute(
	    				""+length,""+0,userId,input);
	    		break;
	    	case Commons.API_TYPE_SQHD://热门活动
	    		new AsyncTask_getHotActivityList(handler).execute(
	    				""+length,""+0,userId,input);
	    		break;
	    	case Commons.API_TYPE_SQWD://热门话题
    			new AsyncTask_getHotTopicList(handler).execute(
    					""+length,""+start,userId,input);
	    		break;
	    	case Commons.API_TYPE_SQUSER://热门用户
	    		new AsyncTask_getHotUserList(handler).execute(
	    				""+length,""+0,userId,token,input);
	    		break;
	    	}
			break;
		case R.id.img_back:
			finish();
			break;

		}
	}
	/**
	 * Paging values are sent as strings: start 0 and length 10 ask for the first page of ten, and
	 * token goes only to the user list request.
	 */
	private int start = 0;
	private String token = "111";
	private int length = 10;
}
