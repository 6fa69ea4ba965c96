/*
 * Shows one content section as a paged pull-to-refresh news list. Each page is fetched with
 * AsyncTask_querySectionContent, and every network reply comes back through the single handler
 * field, routed by message code. onFragmentStartLazy reads the section title and id from the
 * arguments, then either runs a stored one-shot search or calls initData to load page 0. The
 * handler parses the JSON reply into newsList and posts SET_NEWSLIST, which builds, rebuilds or
 * appends to the adapter depending on refresh. The section titled 天天曲艺 also gets a header with a
 * rolling picture pager, and item clicks open article or video screens or offer paid items for the
 * shopping cart.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.NewsAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.ADInfo;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.cycleviewpager.CycleViewPager;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getRollingPic;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_playVideo;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.DetailsActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.ToLogin;
import com.rendanor.www.bsaAssociatorApp.utils.ViewFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends com.shizhefei.fragment.LazyFragment {
	private CycleViewPager cycleViewPager;
	TextView item_textview;
	ImageView detail_loading;
	NewsAdapter mAdapter;
	private RelativeLayout notify_view;
	private TextView notify_view_text;
	View view;
	
	private SharedPreferences sp;
	/**
	 * Name of the SharedPreferences file from which the pending search term is read and then
	 * cleared.
	 */
	private String FILE = "defaultClient";
	private String isMemory="";
	
	/**
	 * Handler message codes: HOME_TAB_TTQY_NEWS carries the raw JSON reply of a section query, and
	 * SET_NEWSLIST asks the handler to push newsList into the adapter; codes 3 and 102 are handled
	 * as plain literals.
	 */
	public static final int SET_NEWSLIST = 0;
	public static final int HOME_TAB_TTQY_NEWS = 1;
	private static final String TAG = "NewsFragment";

	private PullToRefreshListView mListView = null;
	private Handler mHandler;
	String userId;
	int channel_id;// 栏目id
	String text;
	private String search;
	private String sectionId;
	/**
	 * True when the next reply must replace the list (first load, pull-down, search), false when
	 * it is appended as a further page.
	 */
	private boolean refresh;
	/**
	 * Zero-based page number sent with every section query; pull-up increments it, while
	 * pull-down, initData and a search reset it to 0, so with size 6 the third pull-up asks for
	 * page 3.
	 */
	private int index = 0;
	private int size = 6;

	/**
	 * Static, so pictures loaded once are shared by every instance of this fragment and
	 * initCityChannel skips the network request when they are already present.
	 */
	public static List<ADInfo> infos = new ArrayList<ADInfo>();
	public static List<ADInfo> infoss = new ArrayList<ADInfo>();
	private String resourceId;
	

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.news_fragment);
		initView();
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.mListView);
		item_textview = (TextView) findViewById(R.id.item_textview);
		detail_loading = (ImageView) findViewById(R.id.detail_loading);

		notify_view = (RelativeLayout) findViewById(R.id.notify_view);
		notify_view_text = (TextView) findViewById(R.id.notify_view_text);
		// Used only to delay pull-to-refresh requests; network replies arrive on the separate
		// handler field.
		mHandler = new Handler();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// In the 天天曲艺 section the list carries the extra header from initCityChannel, so
				// data rows are shifted two positions down and position 0 is handled on its own.
				if ("天天曲艺".equals(text)) {
					if (position != 0) {
						NewsBean item = mAdapter.getItem(position - 2);// 先把头部去除，拿到数据
						// 构建跳转意图
						if ("1".equals(item.getDisplay_Type())
								|| "2".equals(item.getDisplay_Type())) {
							// An item counts as paid and not yet bought when isBuy is "0" and its
							// price is anything but "0"; the cart dialog then replaces navigation.
							if ("0".equals(item.getIsBuy())
									&& !"0".equals(item.getSale_Price())) {
								ShowTiShiDialog(item.getResource_Id());
							} else {
								Intent intent = new Intent(getActivity(),
										NewsDetailActivity.class);
								intent.putExtra("bean", item);
								startActivity(intent);
							}
						} else if ("3".equals(item.getDisplay_Type())) {// 视频
							if ("0".equals(item.getIsBuy())
									&& !"0".equals(item.getSale_Price())) {
								ShowTiShiDialog(item.getResource_Id());
							} else {
								// The play-video request is started alongside opening the detail
								// screen, which does not wait for its reply.
								new AsyncTask_playVideo(handler)
										.execute(sectionId,
												item.getResource_Id());
								Intent intent = new Intent(getActivity(),
										VideosDetilActivity.class);
								intent.putExtra("NewsBean", item);
								startActivity(intent);
							}
						}
						// Runs after every branch, including display types other than 1, 2 or 3
						// that start no activity.
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);

					} else {
						// 第0个条目直接跳头条详情，不跳新闻详情
						Intent intent = new Intent(getActivity(),
								DetailsActivity.class);
						intent.putExtra("news", mAdapter.getItem(position));
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					// Other sections have one header row before the data, so the click position is
					// shifted by one.
					NewsBean item = mAdapter.getItem(position - 1);// 先把头部去除，拿到数据
					// 构建跳转意图
					if ("1".equals(item.getDisplay_Type())
							|| "2".equals(item.getDisplay_Type())) {

						Intent intent = new Intent(getActivity(),
								NewsDetailActivity.class);
						intent.putExtra("bean", item);
						startActivity(intent);
					} else if ("3".equals(item.getDisplay_Type())) {// 视频

						new AsyncTask_playVideo(handler)
								.execute(sectionId,
										item.getResource_Id());

						Intent intent = new Intent(getActivity(),
								VideosDetilActivity.class);
						intent.putExtra("NewsBean", item);
						startActivity(intent);
					}

					getActivity().overridePendingTransition(
							R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}

		});

	}

	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
	    Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
	    Log.d("cccc", "Fragment 显示 " + this);

		Bundle bundle = this.getArguments();
		// Arguments are read on every show; without arguments the title is empty and the section
		// id falls back to "1".
		text = bundle != null ? bundle.getString("text") : "";
		sectionId = bundle != null ? bundle.getString("id") : "1";
		item_textview.setText(text); //title
		// Also written to the shared Commons field, so other code can read the section currently
		// shown.
		Commons.Section_Id=sectionId; 
		
		if(sp==null){
			sp = getActivity().getSharedPreferences(FILE, getActivity().MODE_PRIVATE);}
		search=sp.getString("search", "");
	    Log.d("cccc", "search 显示 " + this+"-----------"+search);
		// A non-empty stored search runs once: the query carries the term, then the stored value
		// is overwritten with an empty string so the next show loads the normal list through
		// initData.
		if(!search.isEmpty()){
			index=0;
			newsList.clear();
			refresh=true;
			// initData is skipped here, so the user is read as it would have read it.
			userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
			new AsyncTask_querySectionContent(handler).execute("" + sectionId, "" + index, "" + size, userId,search);
			// 保存
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("search", "");
			editor.commit();

		}else{
			initData();
		}
		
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
		// Only the reference is dropped here; a query already running still delivers its reply to
		// the handler.
		if (querySectionContent != null) {
			querySectionContent = null;
		}
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
	    Log.d("cccc", "Fragment View将被销毁 " + this);
	    
	    // Clearing the adapter makes the next SET_NEWSLIST build a new one and, for 天天曲艺, add the
	    // header and pager again on the new view.
	    mAdapter=null;
		// The pager is looked up in the activity's fragment manager and removed, and its image
		// views are cleared so initialize starts from an empty list the next time.
		cycleViewPager=
				(CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(cycleViewPager !=null){
			getActivity().getFragmentManager().beginTransaction()
			.remove(cycleViewPager).commit();
			views.clear();
			}
		
	}

	private AsyncTask_querySectionContent querySectionContent;

	/**
	 * Starts a fresh load of page 0 without a search term, so the reply replaces the list; the
	 * started task is kept in querySectionContent.
	 */
	private void initData() {
		refresh = true;
		userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
		index = 0;
		newsList.clear();
		querySectionContent = (AsyncTask_querySectionContent) new AsyncTask_querySectionContent(
				handler).execute(sectionId, "" + index,
				"" + size, userId, "");
	}

	/**
	 * Asks whether to add a paid item to the cart; confirming sends the add request when userId is
	 * not "0" and otherwise sends the user to login, and the add reply arrives as message 102.
	 */
	private void ShowTiShiDialog(final String resoureId) {
		new AlertDialog.Builder(getActivity()).setTitle("提示")
				.setMessage("此视频为付费项目，是否将其加入到购物车？")
				// 设置内容
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮
							public void onClick(DialogInterface dialog,
									int which) {
								// 点击"取消"按钮之后关闭对话框
								dialog.dismiss();
							}
						})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
								// 如果已登录，才开启异步任务加载网络
								if (!"0".equals(userId)) {
									// Besides the user, section and resource ids, the fixed
									// arguments "1", "", "1" and "0" are passed as they stand.
									new AsyncTask_addShoppingCard(handler)
											.execute("1", userId,
													sectionId, resoureId, "",
													"1", "0");
								} else {
									Toast.makeText(getActivity(),
											"您还未登录，请先到个人中心登录！",
											Toast.LENGTH_SHORT).show();
									ToLogin.toLogin(NewsFragment.this
											.getContext(),
											NewsFragment.this.getActivity(),
											LoginActivity.class);
								}
							}
						}).show();

	}

	/******* 以下俩加载更多 ******/
	private void initPullToRefreshListView(PullToRefreshListView mPtflv,
			NewsAdapter adapter) {

		// BOTH enables pull-down to reload page 0 and pull-up to load the next page, both handled
		// by MyOnRefreshListener2.
		mPtflv.setMode(PullToRefreshBase.Mode.BOTH);// 支持两种模式
		mPtflv.setOnRefreshListener(new MyOnRefreshListener2(mPtflv));
		mPtflv.setAdapter(adapter);

		// 设置固定的头布局
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.list_item_section, mListView, false);
		// A section row layout is pinned as the list's fixed header.
		mPtflv.setPinnedHeaderView(view);

	}

	/**
	 * Both callbacks change the fragment's shared index and refresh fields, which the handler
	 * reads when the delayed query's reply arrives.
	 */
	class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

		private PullToRefreshListView mPtflv;

		public MyOnRefreshListener2(PullToRefreshListView mPtflv) {
			this.mPtflv = mPtflv;
		}

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 下拉刷新
			index = 0;
			// Pull-down resets to page 0 and marks the reply as a replacement; the request itself
			// starts 500 ms later via mHandler.
			refresh = true;
			newsList.clear();
			String label = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			// Update the LastUpdatedLabel
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					new AsyncTask_querySectionContent(handler).execute(sectionId, "" + index, "" + size,userId, "");
				}

			}, 500);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// 上提加载更多
			++index;
			// Pull-up asks for appending; index is raised before the delayed task runs, so the
			// request sends the new page number.
			refresh = false;

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					new AsyncTask_querySectionContent(handler).execute(sectionId, "" + index, "" + size,userId, "");

				}

			}, 500);

		}

	}

	/**
	 * Holds only the most recently parsed page, because each successful reply replaces it instead
	 * of adding to it.
	 */
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Every code except SET_NEWSLIST expects the reply string in msg.obj; for SET_NEWSLIST
			// it is null.
			String resultData = (String) msg.obj;
			
			switch (msg.what) {
			case HOME_TAB_TTQY_NEWS:
				Log.e("HOME_TAB_TTQY_NEWS", "========HOME_TAB_TTQY_NEWS======"+resultData);
				
				// A missing or empty reply still ends the refresh, so the list does not stay in
				// its loading state.
				if (resultData == null || resultData.isEmpty()) {

					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
				} else {
					// The reply is parsed twice: first as one bean to read its success flag, then
					// as a list that replaces newsList.
					NewsBean newstop = new JsonParser<NewsBean>().parserJsonBean(resultData, NewsBean.class);
					if (newstop.getSuccess() != null
							&& "true".equals(newstop.getSuccess())) {
						
						newsList=new JsonParser<NewsBean>().parserJsondata(resultData, NewsBean.class);
						
						// Adapter work is deferred to a second message handled by this same
						// handler.
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();

					} else {
						Toast.makeText(getActivity(), "加载失败，请重试",
								Toast.LENGTH_SHORT).show();
						mListView.onRefreshComplete();
					}

				}
				break;


			case SET_NEWSLIST:
				detail_loading.setVisibility(View.GONE);
				// First reply since the view was created: build the adapter, add the 天天曲艺 header
				// and pager, and attach both to the list.
				if (mAdapter ==null ) {
					
					mAdapter = new NewsAdapter(getActivity(), newsList);
					//天天曲艺加头部
					if ("天天曲艺".equals(text)) {
						mAdapter.setCityChannel(true);
						initCityChannel();
					}
					initPullToRefreshListView(mListView,mAdapter);
					
					
				}else {
					// A replacement reply swaps in a new adapter over newsList; a paged reply
					// appends the new items to the existing adapter, and an empty page only
					// triggers a redraw.
					if(refresh){
						mAdapter = new NewsAdapter(getActivity(), newsList);
						// The rebuilt adapter keeps this channel's special first item.
						mAdapter.setCityChannel("天天曲艺".equals(text));
						initPullToRefreshListView(mListView,mAdapter);
					}else{
						if((newsList != null && !newsList.isEmpty())) {
							mAdapter.addNews(newsList);
						} 
						mAdapter.notifyDataSetChanged();
					}
						
				}				
								
				mListView.onRefreshComplete();
				break;
				
			case 3://广告等信息
				Log.e("3", "========3======"+resultData);

				// The pictures reply is read as a list whose first entry supplies the rolling
				// pictures in infos and whose second supplies infoss.
				ADInfo cityInfo = new JsonParser<ADInfo>()
						.parserJsonBean(resultData, ADInfo.class);
				if ("true".equals(cityInfo.getSuccess())) {
					infos.clear();
					List<ADInfo> list = new JsonParser<ADInfo>()
							.parserJsondata(resultData, ADInfo.class);
					infos = JSONObject.parseArray(list.get(0).getList(), ADInfo.class);
					infoss = JSONObject.parseArray(list.get(1).getList(), ADInfo.class);

					// The pager is built only when at least one picture exists, since initialize
					// reads both the first and the last entry.
					if ((infos != null && !infos.isEmpty())) {
						configImageLoader();
						initialize();
					}

				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 102://加入购物车
				if (resultData == null || resultData.isEmpty()) {

					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				} else {
					// Whether the add succeeds or not, the cart screen opens; on failure the
					// server's message is shown first.
					NewsBean turn = new JsonParser<NewsBean>().parserJsonBean(resultData, NewsBean.class);
					if (turn.getSuccess() != null
							&& "true".equals(turn.getSuccess())) {

						Intent intent = new Intent(NewsFragment.this
								.getActivity(), ShoppingCartActivity.class);
						startActivity(intent);
					}else{
						Toast.makeText(getActivity(), turn.getMsg(),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(NewsFragment.this
								.getActivity(), ShoppingCartActivity.class);
						startActivity(intent);
					}
				}
				break;	
			default:
				break;
			}
			super.handleMessage(msg);
		}
		
	};

	private List<ImageView> views = new ArrayList<ImageView>();

	/**
	 * Adds the tip header as a non-selectable row, then builds the pager from cached pictures or
	 * requests them, in which case message 3 builds it later.
	 */
	public void initCityChannel() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.ttqy_category_list_tip, null);
		mListView.getRefreshableView().addHeaderView(view,
				null, false);		
        if(infos ==null || infos.size() ==0) {
        	new AsyncTask_getRollingPic(handler).execute();
        }else{
			configImageLoader();
			initialize();
        }

	}

	private void initialize() {

		cycleViewPager =
				(CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// Views are wrapped for endless cycling: the last picture first, then all in order, then
		// the first again, so pictures A, B, C give C, A, B, C, A, five views for three pictures.
		views.add(ViewFactory.getImageView(getActivity(), Commons.API
				+ infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(getActivity(),
					Commons.API + infos.get(i).getUrl()));
		}
		views.add(ViewFactory.getImageView(getActivity(),
				Commons.API + infos.get(0).getUrl()));

		// Cycling and automatic turning are switched on, setTime is given 4000, and the indicator
		// is centred.
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setTime(4000);
		cycleViewPager.setIndicatorCenter();
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {

			cycleViewPager.isCycle();

		}
	};

	/**
	 * Initializes the global ImageLoader each time the pager is built: a stub while loading, a
	 * fallback image for empty or failed URLs, memory and disk caching, MD5 file names, and
	 * last-in-first-out loading at reduced thread priority.
	 */
	private void configImageLoader() {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren).cacheInMemory(true)
				.cacheOnDisc(true).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		ImageLoader.getInstance().init(config);
	}

}
