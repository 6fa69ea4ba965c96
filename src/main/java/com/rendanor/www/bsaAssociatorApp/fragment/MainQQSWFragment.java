/*
 * Shows section "3" as a paged list with pull-to-refresh and load-more, ten items per page. Each
 * start either runs a pending search from the "defaultClient" preferences or reloads page 0.
 * Replies with `what` 1 are appended to `list_book_home`, the adapter is notified, and load-more
 * is turned off once fewer items have arrived than a full run of pages would hold. Tapping a row
 * opens `BookItemActivity` with that row's bean. `ShowTiShiDialog` adds an item to the cart, and
 * the 102 reply opens the cart screen. `onRefresh` and `onLoadMore` post through `mHandler`, which
 * exists only after `onResumeLazy`.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.rendanor.www.bsaAssociatorApp.adapter.BookHomeAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.BookItemActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;

public class MainQQSWFragment extends LazyFragment implements XListView.IXListViewListener{
	private XListView lv_book_home;
	private Handler mHandler;
	private BookHomeAdapter bookHomeAdapter;
	private ArrayList<NewsBean> list_book_home = new ArrayList<NewsBean>();
	/**
	 * Page number sent as the second query argument; reset to 0 on start and refresh, raised by
	 * one on each load-more.
	 */
	private int index = 0;
	private int size = 10;
	/**
	 * Item count the list would reach if every requested page came back full. Example: after two
	 * load-mores `index` is 2 and `had_size` is 30, so a total of 27 turns load-more off. It
	 * starts at 0, so the first page never turns it off.
	 */
	private int had_size;
	private SharedPreferences sp;
	private Context mcon;
	private String search;
	public final static int HOME_TAB__LLYD=1;
	private String sectionId = "3";
	private String FILE="defaultClient";
	private String  userId;
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_shuwu_layout);
		initView();
	}
	
	private void setClick(){
		lv_book_home.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are offset by one against `list_book_home`, so row position p
				// shows item p-1.
				NewsBean bean =list_book_home.get(position-1);
				Intent in_list = new Intent(getActivity(),BookItemActivity.class);
				in_list.putExtra("bean", bean);
				startActivity(in_list);
			}

		});
	}
	/**
	 * Asks before adding `itemId` to the cart. On confirm, a logged-in user's item is sent with
	 * section "3" and the reply arrives as 102; a user whose id is "0" is sent to `LoginActivity`
	 * instead.
	 */
	private void ShowTiShiDialog(final String itemId){//购物车
        new AlertDialog.Builder(getActivity())
        .setTitle("提示")
		.setMessage("此视频为付费项目，是否将其加入到购物车？")
		.setNegativeButton("取消",new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).setPositiveButton("确定",new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
				if(!"0".equals(userId)){
			        new AsyncTask_addShoppingCard(handler).execute("1", userId,"3",itemId,"","1","0");
			   }else{
		         Intent intent=new Intent(getActivity(),LoginActivity.class); 
					
					startActivity(intent);
				 }
			}
		}).show();
	 }
	private void initView(){
		lv_book_home = (XListView) findViewById(R.id.lv_book_home);		
	}
	
	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
		// Runs on every resume, so the listeners are set again and `mHandler` is replaced each
		// time.
		lv_book_home.setPullLoadEnable(true);
		lv_book_home.setXListViewListener(this);
		mHandler = new Handler();
		setClick();
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
		// 记录全局的板块id
		Commons.Section_Id = sectionId;
		if(sp==null){
			sp=getActivity().getSharedPreferences(FILE,Activity.MODE_PRIVATE);
		}
		search=sp.getString("search", "");
    	if(!search.isEmpty()){
    		index = 0;
    		list_book_home.clear();
			// The same user and adapter as initData sets, which this branch skips.
			userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
			bookHomeAdapter = new BookHomeAdapter(getActivity(), list_book_home);
			lv_book_home.setAdapter(bookHomeAdapter);
			new AsyncTask_querySectionContent(handler)
			.execute(sectionId, 0 + "", size+ "", userId, search);
			SharedPreferences.Editor et = sp.edit();
			et.putString("search", "");
			et.commit();
		}else
			initData();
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
	 * 取数据显示在View中
	 */
	private void initData() {
        // The user id comes from the stored user object; the request goes out before the adapter
        // is attached, and its reply arrives later through `handler`, which needs
        // `bookHomeAdapter` to exist.
        userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();

		index = 0;
		list_book_home.clear();
		new AsyncTask_querySectionContent(handler).execute(sectionId, index + "", size + "",userId,"");
		
		if(list_book_home!=null){
		bookHomeAdapter = new BookHomeAdapter(
				getActivity(), list_book_home);
		lv_book_home.setAdapter(bookHomeAdapter);
		}
	}

	/* 
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// After a 500 ms delay, returns to page 0 and re-enables load-more; with `had_size` equal
		// to `size`, a first page shorter than 10 items turns load-more off again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_book_home.setPullLoadEnable(true);
				had_size = size;
				index = 0;
				list_book_home.clear();
				new AsyncTask_querySectionContent(handler).execute("3", index + "", size + "",userId,"");
			}
		}, 500);
	}

	/*
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		// After a 500 ms delay, requests the next page. Example: when `index` goes from 0 to 1,
		// `had_size` becomes 20.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				index = index + 1;
				had_size = (index + 1) * size;
				new AsyncTask_querySectionContent(handler).execute("3", index + "", size + "",userId,"");

			}

		}, 500);
	}
	
	/*
	 * 时间戳
	 */
	private void onLoad() {
		// Ends both the refresh and the load-more indicators, then labels the refresh with the
		// current abbreviated date and time.
		String str = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_book_home.stopRefresh();
		lv_book_home.stopLoadMore();
		lv_book_home.setRefreshTime(str);
	}
	
	
	/**
	 * 数据适配更新
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;
			switch (msg.what) {
			case HOME_TAB__LLYD:
				Log.e("曲艺期刊/书屋", "=========result========" + result);
				// A non-empty reply is parsed; a reply with `success` other than "true" only shows
				// a toast and leaves the indicators running.
				if(result!=null&&result!=""){
				JsonParser<NewsBean> p = new JsonParser<NewsBean>();
				NewsBean bean1 = p.parserJsonBean(result, NewsBean.class);
				if (bean1.getSuccess() != null
						&& "true".equals(bean1.getSuccess())) {
					if(!search.isEmpty()){
						list_book_home.clear();
						search="";
						
					}
					// Results are appended, so the list stays in page order; a search clears it
					// first.
					list_book_home.addAll(new JsonParser().parserJsondata(result,
							NewsBean.class)); // 添加数据源
					bookHomeAdapter.notifyDataSetChanged();
					onLoad();
					if (list_book_home.size() < had_size) {
						lv_book_home.setPullLoadEnable(false);
					}
				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT)
					  .show();
				// An empty reply stops both indicators without updating the refresh time.
				lv_book_home.stopRefresh();
				lv_book_home.stopLoadMore();
			}
				break;
            // Cart reply: the cart screen opens whether the addition succeeded or not; on failure
            // the server's message is shown first.
            case 102:
	                if (result == null || result == "") {
	                    Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
	                } else {
	                    JsonParser<NewsBean> parser = new JsonParser<NewsBean>();
	                     NewsBean bean = parser.parserJsonBean(result, NewsBean.class);
	                    if (bean.getSuccess() != null && "true".equals(bean.getSuccess())) {
	                         Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
	                         startActivity(intent);
	                    } else {
	                         Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
	                        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
	                         startActivity(intent);
	                    }
	                 }
	            break;
			}
			super.handleMessage(msg);
		}
	};
	
}
