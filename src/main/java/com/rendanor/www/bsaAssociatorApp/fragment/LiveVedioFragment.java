/*
 * Shows one section's live videos as a paged pull-to-refresh list and opens a detail screen when a
 * row is tapped. Each time the fragment is shown it reads the section id and title from its
 * arguments. It then runs a one-off search saved in shared preferences, clearing it afterwards, or
 * else loads page one. Network tasks post raw JSON to `handler` as LIVE_VEDIO, which parses it
 * into newsList and then posts SET_NEWSLIST. That second pass rebuilds the adapter or appends to
 * it, depending on the `refresh` flag and `index` page counter shared with the refresh listener.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.LiveVedioAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.ADInfo;
import com.rendanor.www.bsaAssociatorApp.bean.LiveVedio;
import com.rendanor.www.bsaAssociatorApp.cycleviewpager.CycleViewPager;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getRollingPic;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionLiveVedio;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.LiveVedioDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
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

@SuppressLint("ValidFragment")
public class LiveVedioFragment extends com.shizhefei.fragment.LazyFragment {
    private static final String TAG = "NewsFragment";
    /**
     * Name of the private shared-preferences file that holds the pending "search" text.
     */
    private String FILE = "defaultClient";
    private SharedPreferences sp;
    private String search;
    private String isMemory = "";
    private PullToRefreshListView mListView = null;
    private Handler mHandler;
    /**
     * `index` is the 1-based page number sent to the server and `size` the rows per page;
     * pull-down resets `index` to 1 and pull-up adds one.
     */
    private int index = 1;
    private int size = 6;
    /**
     * Read by SET_NEWSLIST: true means the next reply replaces the adapter, false means it is
     * appended; every request sets it before being sent.
     */
    private boolean refresh;
    private String sectionId;// 栏目id
    String text;//频道title
    ImageView detail_loading;
    TextView item_textview;
    private String resourceId;//资源id
    private RelativeLayout notify_view;// 消息
    private TextView notify_view_text;// 消息

    View view;

    LiveVedioAdapter mAdapter;
    List<LiveVedio> newsList = new ArrayList<LiveVedio>();
    public static List<ADInfo> infoss=new ArrayList<ADInfo>();

    /**
     * Banner image views; initialize adds to it without clearing, so onDestroyViewLazy must empty
     * it or images pile up across view rebuilds.
     */
    private List<ImageView> views = new ArrayList<ImageView>();  
	private CycleViewPager cycleViewPager;
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * Holds only the task started by initData; requests from search and from pulling are not kept
	 * here.
	 */
	private AsyncTask_querySectionLiveVedio querySectionContent;

    String userId;
    int channel_id;
    /**
     * Message codes for `handler`: LIVE_VEDIO carries the JSON reply string in msg.obj, and
     * SET_NEWSLIST carries nothing and only applies newsList to the list view.
     */
    public static final int LIVE_VEDIO = -8; // 请求网络
    public static final int SET_NEWSLIST = 0; // 获取NEWS列表
  

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.news_fragment);
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.mListView);
        item_textview=(TextView)findViewById(R.id.item_textview);
        detail_loading=(ImageView)findViewById(R.id.detail_loading);
        
        notify_view= (RelativeLayout)findViewById(R.id.notify_view);//通知布局
        notify_view_text= (TextView)findViewById(R.id.notify_view_text);//友情提示
        // Used only to delay refresh requests by 500 ms; replies arrive on the separate `handler`
        // field.
        mHandler = new Handler();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            		// Position is shifted by one, so position 0 is taken as the list's header row
            		// and tapping position 1 opens adapter item 0.
            		LiveVedio liveVedio =mAdapter.getItem(position-1);
            		Intent intent = new Intent(getActivity(), LiveVedioDetailActivity.class);
                    intent.putExtra("LiveVedio", liveVedio);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume," + " onResumeLazy" + " " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
        Bundle bundle = getArguments();
        // Without arguments the title falls back to "" and the section id to "1".
        text = bundle != null ? bundle.getString("text") : "";
        sectionId = bundle != null ? bundle.getString("id") : "1";

        item_textview.setText(text);
        // Published to a static field, so it holds the section id of whichever fragment was shown
        // last.
        Commons.Section_Id=sectionId;
        // The preferences object is fetched once and reused on every later showing.
        if (sp == null) {
            sp = getActivity().getSharedPreferences(FILE, Activity.MODE_PRIVATE);

        }
        search = sp.getString("search", "");//得到搜索内容
        Log.d("cccc", "search 显示 " + this + "-----------" + search);



        // A stored search forces a fresh page-1 search request, and the stored text is then
        // cleared with a synchronous commit so the next showing does a normal load.
        if (!search.isEmpty()) {
            //搜索
            index = 1;
            newsList.clear();
            refresh = true;
            // The search text goes as the fifth argument, where normal loads pass "". userId is
            // whatever an earlier initData stored.
            new AsyncTask_querySectionLiveVedio(handler).execute("" + sectionId, "" + index, "" + size, userId, search);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("search", "");
            edit.commit();
        } else {
            //普通选择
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
        Log.d("cccc", "Fragment所在的Activity onPause," + " onPauseLazy" + " " + this);
        // Only the reference is dropped; the running task keeps going and still posts its reply to
        // `handler`.
        if (querySectionContent != null) {
            querySectionContent = null;
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
        mAdapter = null;
        // The banner fragment is found through the activity's fragment manager and removed, and
        // `views` is cleared with it so that a later initialize starts from an empty list.
        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        if(cycleViewPager != null){
            getActivity().getFragmentManager().beginTransaction().remove(cycleViewPager).commit();
            views.clear();
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        refresh = true;
        // The user id is refreshed from stored login data on every normal load and reused by the
        // pull listeners and the cart dialog.
        userId=CommonUtil.getSharedPreferences_User(getActivity()).getId();
        index=1;
        newsList.clear();
        //查询该栏目的内容
         querySectionContent = (AsyncTask_querySectionLiveVedio) new AsyncTask_querySectionLiveVedio(handler).execute(sectionId, "" + index, "" + size,userId,"");
    }

    /**
     * Asks whether to add a paid video to the cart. Confirming sends the add-to-cart request when
     * userId is not "0"; otherwise it shows a toast and opens the login screen.
     */
    private void ShowTiShiDialog(final String resoureId) {
        new  AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("此视频为付费项目，是否将其加入到购物车？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface di, int i) {
                        di.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface di, int i) {
                        di.dismiss();
                        //添加购物车
                        if (!"0".equals(userId)) {
                            new AsyncTask_addShoppingCard(handler).execute("1",
                                    userId, sectionId, resoureId, "", "1", "0");
                        } else {
                            Toast.makeText(getActivity(), "您还未登录，请先到个人中心登录！", Toast.LENGTH_SHORT)
                                    .show();
                            ToLogin.toLogin(getContext(), getActivity(), LoginActivity.class);
                        }
                    }
                }).show();

    }

    /**
     * Called on every refreshing reply, so the refresh listener and adapter are replaced each
     * time. Mode.BOTH enables both pull-down refresh and pull-up loading.
     */
    private void initPullToRefreshListView(PullToRefreshListView mListView, LiveVedioAdapter mAdapter2) {
        // 设置刷新模式，上拉加载
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听器
        mListView.setOnRefreshListener(new MyOnRefreshListener2(mListView));
        // 给ListView设置适配器，从而显示数据
        mListView.setAdapter(mAdapter2);

        mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
                R.layout.list_item_section, mListView, false));

    }



    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
        private PullToRefreshListView mPtflv;

        public MyOnRefreshListener2(PullToRefreshListView mPtflv) {
            this.mPtflv = mPtflv;
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down resets to page 1 and empties the list at once. It stamps the current time
            // on the header and sends the request after 500 ms.
            index = 1;
            refresh = true;
            newsList.clear();
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask_querySectionLiveVedio(handler).execute(sectionId, "" + index, "" + size,userId,"");
                }
            }, 500);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up moves to the next page and marks the reply for appending; after the first
            // load, one pull-up requests page 2 with 6 rows.
            index++;
            refresh = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AsyncTask_querySectionLiveVedio(handler).execute(sectionId, "" + index, "" + size,userId,"");
                }
            }, 500);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = (String) msg.obj;
            // A reply that comes back after the view is gone has nothing to show.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
            case LIVE_VEDIO: //视频列表数据
                if (data == null || data.isEmpty()) {
                    Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    mListView.onRefreshComplete();
                } else {
                    // The reply is parsed twice: first as one bean to check that its success field
                    // is exactly "true", then as a list of items.
                    LiveVedio m = new JsonParser<LiveVedio>()
                            .parserJsonBean(data, LiveVedio.class);
                    if (m.getSuccess() != null && "true".equals(m.getSuccess())) {
                        // newsList is replaced by the new page, so on refresh it becomes the
                        // adapter's data, while on load-more it is only the page handed to
                        // addNews.
                        newsList = new JsonParser<LiveVedio>().parserJsondata(data,
                                LiveVedio.class);
                        // The list update is queued as a second message rather than done inline,
                        // so it runs on a later pass of the main-thread queue.
                        handler.obtainMessage(SET_NEWSLIST).sendToTarget();
                    } else {
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        mListView.onRefreshComplete();
                    }
                }
                break;

            case SET_NEWSLIST: //新闻列表
            	 // The loading image is hidden after the first successful reply and stays hidden
            	 // on later ones.
            	 detail_loading.setVisibility(View.GONE);
                 // On refresh a new adapter is built from newsList; on load-more a non-empty page
                 // is appended, and an empty page just triggers a redraw.
                 if (refresh) {
                     mAdapter = new LiveVedioAdapter(getActivity(), newsList);
                     initPullToRefreshListView(mListView, mAdapter);
                 } else {
                     if (newsList != null
                             && !newsList.isEmpty()) {
                     	mAdapter.addNews(newsList);
                     }
                     mAdapter.notifyDataSetChanged();
                 }
                 // Every path through both cases ends the pull indicator, so the list never stays
                 // stuck in its loading state.
                 mListView.onRefreshComplete();
                break;
            }
            super.handleMessage(msg);
        }
    };


  
    /**
     * 设置轮播图
     */
    public void initCityChannel() {
        //添加轮播图
        final View pagerContainer = LayoutInflater.from(getActivity()).inflate(
                R.layout.ttqy_category_list_tip, null);
        // The banner container is added as a non-selectable header row before any pictures are
        // known.
        mListView.getRefreshableView().addHeaderView(pagerContainer, null, false);
        // With no pictures yet it asks the network for them and the reply goes to `handler`; only
        // a filled `infos` leads to image-loader setup and banner building.
        if (infos == null || infos.size() == 0) {
        	  new AsyncTask_getRollingPic(handler).execute();
        } else {
            configImageLoader();
            initialize();
        }
    }

     private void initialize() {
	        cycleViewPager = (CycleViewPager) getActivity().getFragmentManager()
	                .findFragmentById(R.id.fragment_cycle_viewpager_content);
       // Builds a wrap-around strip of last, all, first. For pictures A, B and C, `views` becomes
       // C, A, B, C, A, which is the size plus two. It needs `infos` to be non-empty, which
       // initCityChannel checks.
       views.add(ViewFactory.getImageView( getActivity(), Commons.API+infos.get(infos.size()-1).getUrl()));  
       for(int i=0;i<infos.size();i++){
    	   views.add(ViewFactory.getImageView( getActivity(), Commons.API+infos.get(i).getUrl()));  
       }
       views.add(ViewFactory.getImageView( getActivity(), Commons.API+infos.get(0).getUrl()));  
        
     // 是否循环
            cycleViewPager.setCycle(true);
            // 设置轮播
            cycleViewPager.setData(views, infos, mAdCycleViewListener);
            // 自动轮播及轮播时间
            cycleViewPager.setWheel(true);
            // Slides change every 4000 ms and wrap around because cycling is on.
            cycleViewPager.setTime(4000);
            cycleViewPager.setIndicatorCenter();
     }
    
	/**
	 * Tapping a banner image only reads the cycle flag and starts nothing.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			
			cycleViewPager.isCycle();
			
		}
		
	};
    
    /**
     * Initialises the global ImageLoader singleton. It caches in memory and on disk under MD5 file
     * names, keeps one size per image in memory, and loads newest requests first (LIFO) on threads
     * at normal priority minus 2.
     */
    private void configImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();

        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                getActivity())
                        .defaultDisplayImageOptions(defaultOptions)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .denyCacheImageMultipleSizesInMemory()
                        .discCacheFileNameGenerator(new Md5FileNameGenerator())
                        .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(configuration); // 全局初始化此配置
    }


}
