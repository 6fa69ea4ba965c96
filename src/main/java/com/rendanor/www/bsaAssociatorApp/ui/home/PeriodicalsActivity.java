/*
 * Lists past journal issues page by page and lets the user pick one. initData starts two async
 * tasks. One fetches the issue list at 10 items per page, starting at page 0, and the other
 * fetches entries for lv_date. Both report JSON strings to handler, which parses them, appends
 * them to the backing lists and refreshes the adapters. Pull-to-refresh resets the paging state,
 * load-more advances index, and tapping an issue stores its fields in shared preferences and
 * closes the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.GridViewAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.PeriodSxAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.PeriodicalsAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.bean.periodicalBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_filterPastJournal;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryPastJournal;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;

import java.util.ArrayList;

/**
 * 过刊速读
 *
 */
public class PeriodicalsActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener,GridViewAdapter.MyClickListener{
	private ImageView back; 
	private TextView title;
	private XListView lv_periodicals;
	private ListView lv_date;
	private Handler mHandler;
	/**
	 * Whether lv_date is shown; tapping the title toggles it.
	 */
	private boolean open;
	private SharedPreferences sp;
	public PeriodicalsActivity(){
		
	}
	/**
	 * 过刊速读
	 */
	private AsyncTask queryPastJournal;
	private PeriodicalsAdapter gardenAdapter;
	/**
	 * The item count expected if every requested page came back full; it stays 0 until a refresh
	 * or load-more sets it.
	 */
	private int had_size;
	private ArrayList<NewsBean> list_garden=new ArrayList<NewsBean>();
	/**
	 * index is the zero-based page number sent to the query task; length is the page size.
	 */
	private int index=0;
	private int length=10;
	
	 private AsyncTask filterPastJournal;
	 private PeriodSxAdapter periodSxAdapter;
	 private ArrayList<periodicalBean> list_periodicalBean=new ArrayList<periodicalBean>();
	 private String FILE = "defaultClient";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_periodicals);
		
		if (sp == null) {
			sp = getSharedPreferences(FILE, MODE_PRIVATE);
		}
		
		initView();
		
		initData();
		lv_periodicals.setPullLoadEnable(true);
		lv_periodicals.setXListViewListener(this);
		mHandler = new Handler();
	
		lv_periodicals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions run one ahead of list_garden indices, so position 1 maps to the
				// first bean.
				NewsBean bean = list_garden.get(position - 1);
				
				Log.i("TAG", "setOnItemClickListener点击了。。。"+bean.getTitle());
				Log.i("TAG", "introduction"+bean.getIntroduction());
			
				Log.i("TAG", "getResource_Id。。。"+bean.getResource_Id());
				
				// commit writes synchronously, so the values are stored before the activity
				// finishes.
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("qk_title", bean.getTitle());
				editor.putString("introduction", bean.getIntroduction());
				editor.putString("resoureId", bean.getResource_Id());
				editor.putString("qikanimgurl", bean.getImage_Url1());
				editor.commit();
				
				PeriodicalsActivity.this.finish();
			}
		});
	}

	private void initData() {
		// Each adapter is bound to the same list object that handler later appends to, so
		// notifyDataSetChanged is enough to show new rows.
		queryPastJournal=new AsyncTask_queryPastJournal(handler).execute(""+index,""+length);
		if (list_garden != null) {
			gardenAdapter = new PeriodicalsAdapter(this, list_garden);
			lv_periodicals.setAdapter(gardenAdapter);
		}
		 
		filterPastJournal=new AsyncTask_filterPastJournal(handler).execute();
		if (list_periodicalBean != null) {
			periodSxAdapter = new PeriodSxAdapter(this, list_periodicalBean,this);
			lv_date.setAdapter(periodSxAdapter);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (queryPastJournal!=null) {
			queryPastJournal=null;
		}
		if (filterPastJournal!=null) {
			filterPastJournal=null;
		}
	}
	private void initView() {
		back = (ImageView)findViewById(R.id.top_left_img);
		title = (TextView)findViewById(R.id.top_title);

		back.setOnClickListener(this);
		title.setOnClickListener(this);
		lv_periodicals = (XListView)findViewById(R.id.lv_periodicals);
		lv_date=(ListView)findViewById(R.id.lv_date);
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			this.finish();
			break;
		case R.id.top_title:
			// Each tap flips the flag, so odd taps show the date list and even taps hide it.
			open=!open;
			if (open) {
				lv_date.setVisibility(View.VISIBLE);
				Log.i("TAG", "list--open");
			}else {
				lv_date.setVisibility(View.GONE);
				Log.i("TAG", "list--GONE");
			}
			break;
		}
	}
	
	/**
	 * Runs on the thread that created the activity. A message with what 1 carries a page of issues
	 * for lv_periodicals, and one with what 2 carries the lv_date entries; both bodies arrive as
	 * JSON strings in msg.obj.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String body=(String) msg.obj;
			switch (msg.what) {
			case 1:
				if (body == null || body.isEmpty()) {
					Toast.makeText(PeriodicalsActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					lv_periodicals.stopRefresh();
					lv_periodicals.stopLoadMore();
				} else {
					// The body is parsed twice: once as a single bean to read the success flag,
					// then as a list of beans that is appended to list_garden.
					NewsBean rule_bean = new JsonParser<NewsBean>().parserJsonBean(body, NewsBean.class);
					String success=rule_bean.getSuccess();
					if ("true".equals(success)) {
						//对请求的数据进行解析
						list_garden.addAll(new JsonParser<NewsBean>().parserJsondata(body, NewsBean.class));
						gardenAdapter.notifyDataSetChanged();
						onLoad();
						// A short page ends paging. For example, after load-more moves to index 1,
						// had_size is 20; if the list then holds 17 items, load-more is turned
						// off. On the first load had_size is 0, so this check never fires.
						if (list_garden.size() < had_size) {
							lv_periodicals.setPullLoadEnable(false);
						}
					}else {
						Toast.makeText(PeriodicalsActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
						lv_periodicals.stopRefresh();
						lv_periodicals.stopLoadMore();
						// The page was not loaded, so the next load-more asks for it again.
						index = Math.max(0, index - 1);
					}
				}
				break;
			case 2:
				if (body == null || body.isEmpty()) {
					Toast.makeText(PeriodicalsActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					periodicalBean rule_bean = new JsonParser<periodicalBean>().parserJsonBean(body, periodicalBean.class);
					String success=rule_bean.getSuccess();
					if ("true".equals(success)) {
						//对请求的数据进行解析
						list_periodicalBean.addAll(new JsonParser<periodicalBean>().parserJsondata(body, periodicalBean.class));
						periodSxAdapter.notifyDataSetChanged();
					}else {
						Toast.makeText(PeriodicalsActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}
			break;
			}
			super.handleMessage(msg);
		};
	};
	@Override
	public void onRefresh() {
		// After a 500 ms delay, the rows are cleared and had_size is set to one full page before
		// page 0 is requested again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_periodicals.setPullLoadEnable(true);
				index=0;
				had_size=length;
				list_garden.clear();
				gardenAdapter.notifyDataSetChanged();
				queryPastJournal=new AsyncTask_queryPastJournal(handler).execute(""+index,""+length);
			}
		}, 500);
	}
	/**
	 * Stops both the refresh and load-more indicators and shows the current time as the last
	 * refresh time.
	 */
	private void onLoad() {// 停止刷新 刷新出时间
		String time = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);// 更新时间
		lv_periodicals.stopRefresh();
		lv_periodicals.stopLoadMore();
		lv_periodicals.setRefreshTime(time);// 设置时间
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			// 计算有几页
			@Override
			public void run() {
				// index moves to the next page first. had_size then becomes what full pages 0
				// through index would hold; for example, index 2 gives 30.
				index=index+1;
				had_size=(index+1)*length;
				queryPastJournal=new AsyncTask_queryPastJournal(handler).execute(""+index,""+length);
			}
		}, 500);
	}
	
	@Override
	public void clickListener(View view) {
		this.finish();
	}
	
}
