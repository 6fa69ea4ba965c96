/*
 * Shows the works of the user given by the "userId" extra in a pull-to-refresh list and opens a
 * detail screen for a tapped item. onCreate wires the views, then initData starts an
 * AsyncTask_getMyWorksList request. Its reply arrives as message 106 on handler, which parses it
 * and appends the items to list_mywork, the list the adapter displays. Pull-to-refresh and
 * load-more both wait 500 ms on mHandler, empty the list and send the same request again.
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
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyWorksList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;

import java.util.ArrayList;

public class MyWorkActivity extends Activity implements  XListView.IXListViewListener,View.OnClickListener{

	
	private TextView title;
	private ImageView back;
	private ArrayList<CommunityBean> list_mywork = new ArrayList<CommunityBean>();//我的作品列表
	private MyWorkListAdapter mywrok_adapter;
	/**
	 * Read from the launching intent; "0" skips only the first request, and the value is passed on
	 * to both detail screens.
	 */
	private String userId;
	private XListView lv_my_work_list;
	private int start = 0;
	private int length = 6;
	private int had_size;

	/**
	 * Used only to delay refresh and load-more work by 500 ms; replies from the network task go to
	 * handler instead.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zuoping);
		
		initView();
		initData();
		// Load-more starts enabled; handler turns it off after each successful reply and only
		// onRefresh turns it back on.
		lv_my_work_list.setPullLoadEnable(true); 
		lv_my_work_list.setXListViewListener(this);  
        mHandler = new Handler();	
        lv_my_work_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
		    @Override
		    public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
			    // The click position is one ahead of the list index, so position 1 reads
			    // list_mywork.get(0); display type "1" opens the work detail screen, "3" the video
			    // screen, and any other type does nothing.
			    if("1".equals(list_mywork.get(position-1).getDisplay_Type())){
				    Intent intent = new Intent(MyWorkActivity.this, MyWorkDetailActivity.class);
				    intent.putExtra("community_bean", list_mywork.get(position-1));
				    intent.putExtra("userId", userId);
				    startActivity(intent);
			    }else if("3".equals(list_mywork.get(position-1).getDisplay_Type())){
			    	Intent intent = new Intent(MyWorkActivity.this, VideosDetilActivity.class);
					intent.putExtra("community_bean", list_mywork.get(position-1));
					intent.putExtra("userId", userId);
					intent.putExtra("from_type", "community");
					startActivity(intent);
			    }
		    }
		});
	}

    
	private void initData() {
		userId =getIntent().getStringExtra("userId");
		// A userId of "0" sends no request; the adapter is created either way, because a refresh
		// still asks and its reply reaches the handler.
		if(!"0".equals(userId)){
			new AsyncTask_getMyWorksList(handler).execute(userId);
		}
		if(list_mywork!=null )
		{
			// list_mywork is built at its declaration and never null, so the adapter is always
			// attached; it holds that same list, so later changes need only notifyDataSetChanged.
			mywrok_adapter = new MyWorkListAdapter(this, list_mywork);
			lv_my_work_list.setAdapter(mywrok_adapter);
		}
	}

	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title=(TextView) findViewById(R.id.top_title);
		title.setText("我的作品");
		back=(ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		lv_my_work_list = (XListView) findViewById(R.id.lv_my_work_list);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.top_left_img://回退
			finish();
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_my_work_list.setPullLoadEnable(true); 
				start =0;
				had_size = length;
				// Emptying the list first lets the reply, which handler appends, replace the old
				// items instead of duplicating them.
				list_mywork.clear();
				mywrok_adapter.notifyDataSetChanged();
				new AsyncTask_getMyWorksList(handler).execute(userId);
			}
		}, 500);
		
	}
	
	/**
	 * Ends both the refresh and load-more animations and shows the current abbreviated date and
	 * time as the last refresh time.
	 */
	private void onLoad() {
		String currTime = DateUtils.formatDateTime(this, System.currentTimeMillis(),  
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);  
		lv_my_work_list.stopRefresh();  
		lv_my_work_list.stopLoadMore(); 
		lv_my_work_list.setRefreshTime(currTime);  
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {
            	start=start+length;
            	had_size = length+start;
            	// As in onRefresh, the list is cleared before the request, so the reply replaces
            	// the shown items rather than adding a page after them.
            	list_mywork.clear();
				mywrok_adapter.notifyDataSetChanged();
				new AsyncTask_getMyWorksList(handler).execute(userId);
            }  
        }, 500);  
	}
	
	/**
	 * Created during field initialisation on the UI thread, so task replies are handled there;
	 * only what 106 is acted on.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;

			switch (msg.what) {
			
			case 106: 
				// A null or empty body counts as a network failure: a toast asks the user to retry
				// and the indicators stop without touching the list.
				if (result == null || "".equals(result)) {
					 Toast.makeText(MyWorkActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
					 lv_my_work_list.stopRefresh();  
					 lv_my_work_list.stopLoadMore(); 
				} else {

					JsonParser<CommunityBean> parser = new JsonParser<CommunityBean>();
					CommunityBean bean  = parser.parserJsonBean(result, CommunityBean.class);
					// The body is parsed twice, once as a single bean for its success flag and
					// message, and once as a list of beans that is appended on success.
					if("true".equals(bean.getSuccess()))
					{
						list_mywork.addAll(new JsonParser().parserJsondata(result, CommunityBean.class));
						mywrok_adapter.notifyDataSetChanged();  
	                    onLoad(); 
	                    lv_my_work_list.setPullLoadEnable(false);
					}else{
						// On a reported failure the server's message is shown and the list stays
						// as it was.
						Toast.makeText(MyWorkActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
						lv_my_work_list.stopRefresh();
						lv_my_work_list.stopLoadMore();
					}
				}
				break;
						
			}

			super.handleMessage(msg);
		}
	};


}
