/*
 * Shows a paged list of community users in a pull-to-refresh XListView, loaded through
 * AsyncTask_getHotUserList and returned as JSON strings to handler. On each start it marks the
 * user tab in Commons.API_TYPE_COMMUNITY and takes the user id from the "id" preference only when
 * "isMemory" is "yes". It then loads the first page with any pending "c_search" term, clearing
 * that term afterwards. Refresh restarts at offset 0 and load-more steps the offset by length,
 * while handler appends page replies (what 105) and reloads the first page on a successful 104
 * reply.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.HotUserAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotUserList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisSpaceActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.io.Serializable;
import java.util.ArrayList;

public class ShequUserFragment extends com.shizhefei.fragment.LazyFragment implements
		XListView.IXListViewListener {


	/**
	 * Row count expected if every page so far was full (start + length); a smaller list means the
	 * last page was short.
	 */
	private int had_size;

	private XListView lv_question_answer;
	private HotUserAdapter bookHomeAdapter;
	private ArrayList<CommunityBean> list_book_home = new ArrayList<CommunityBean>();

	private Handler mHandler;
	/**
	 * Page size is 10; start is the offset of the next page, sent as the second request argument.
	 */
	private int start = 0, length = 10;

	private SharedPreferences sp;
	private String search;
	private String FILE = "defaultClient";
	private String isMemory="";
	/**
	 * Sent with each request and passed to HotUserAdapter; it stays "0" unless the stored
	 * "isMemory" flag is "yes".
	 */
	private String userId="0";
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_shequ_user);
		initView();
		// token must be set here, before any request, because every call sends it as the fourth
		// argument.
		token="111";
	}
	private void setClick() {
		lv_question_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
				Intent intent = new Intent(getActivity(), HisSpaceActivity.class);
				// The row bean is cast to Serializable to go into the intent, so CommunityBean
				// must implement it; position i-1 assumes position 0 is not a data row.
				intent.putExtra("user", (Serializable) list_book_home.get(i-1));
				startActivity(intent);
			}
		});
	}

	private void initView() {
		lv_question_answer=(XListView)findViewById(R.id.lv_question_answer);
	}
	String token;
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
		// Overwrites the shared type set by whichever community tab was shown before.
		Commons.API_TYPE_COMMUNITY=Commons.API_TYPE_SQUSER;

		//-----search--------------
		if(sp==null)
		{
			sp = getActivity().getSharedPreferences(FILE,
					Activity.MODE_PRIVATE);
		}
		isMemory=sp.getString("isMemory","");
		// When the flag is not "yes", userId keeps its previous value.
		if(isMemory.equals("yes")){
			userId=sp.getString("id","0");
		}
		search=sp.getString("c_search","");
		if(!search.equals("")){
			// A search starts from the first page, with the adapter that initData sets.
			start = 0;
			had_size = length;
			list_book_home.clear();
			bookHomeAdapter = new HotUserAdapter(getActivity(),
					list_book_home,userId);
			lv_question_answer.setAdapter(bookHomeAdapter);
			// The search request passes a literal "0" offset and the search term as the fifth
			// argument; the stored term is cleared afterwards, so the next start loads the plain
			// list.
			new AsyncTask_getHotUserList(handler).execute("" + length, "0", userId ,token,search);
			//--清空search---
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("c_search","");
			editor.commit();
		}else {
			initData();
		}
		lv_question_answer.setPullLoadEnable(true);
		lv_question_answer .setXListViewListener(this);
		// mHandler delays refresh and load-more requests, so it must exist before the list can
		// call them.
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
	 * The adapter is set after the request starts; it must be in place before handler processes
	 * the reply, which calls notifyDataSetChanged.
	 */
	private void initData() {
		start = 0;
		had_size = length;
		list_book_home.clear();
		new AsyncTask_getHotUserList(handler).execute("" + length, "" + start, userId ,token,"");
		if (list_book_home != null) {
			bookHomeAdapter = new HotUserAdapter(getActivity(),
					list_book_home,userId);
			lv_question_answer.setAdapter(bookHomeAdapter);
		}

	}



	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// After 500 ms, re-enables load-more and requests the first page again with no
				// search term.
				lv_question_answer.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_book_home.clear();
				new AsyncTask_getHotUserList(handler)
						.execute("" + length, "" + start, userId,token,"");

			}
		}, 500);
	}

	private void onLoad() {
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
			// msg.obj holds the raw JSON reply; null or empty is treated as a failed request.
			String str = (String) msg.obj;
            CommunityBean cb;
			switch (msg.what) {
			case 104:
				if (str != null && !str.isEmpty()) {
					JsonParser<CommunityBean> json = new JsonParser<CommunityBean>();
					cb = json.parserJsonBean(str, CommunityBean.class);
					// A successful 104 reply discards the shown rows and requests the first page
					// again; otherwise the server's message is shown.
					if("true".equals(cb.getSuccess())){
						list_book_home.clear();
						new AsyncTask_getHotUserList(handler).execute("" + length, "" + 0, userId,token ,"");
					}else{
						Toast.makeText(getActivity(), cb.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
				}
				break;
            case 105:
                if (str != null && !str.isEmpty()) {
                    JsonParser<NewsBean> parsers = new JsonParser<NewsBean>();
                    NewsBean rclb = parsers
                            .parserJsonBean(str, NewsBean.class);
                    if ("true".equals(rclb.getSuccess())) {
						// The first successful page after a search replaces the rows rather than
						// appending, then clears search so later pages append.
						if(!search.isEmpty()){
							list_book_home.clear();
							search="";
						}
                        JsonParser<CommunityBean> parser = new JsonParser<CommunityBean>();
                        list_book_home.addAll(parser.parserJsondata(str,
                                CommunityBean.class));
                        bookHomeAdapter.notifyDataSetChanged();
                        onLoad();
                        // Example: after two load-mores start is 20 and had_size 30; a list of 27
                        // rows means the last page was short, so load-more is turned off.
                        if (list_book_home.size() < had_size) {
                            lv_question_answer.setPullLoadEnable(false);
                        }
                    } else {
                        Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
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
				// Steps the offset one page on, for example from 0 to 10, and then expects 20 rows
				// if this page is full.
				start = start + length;
				had_size = length + start;
				new AsyncTask_getHotUserList(handler)
						.execute("" + length, "" + start, userId,token,"");
			}
		}, 500);
	}

}
