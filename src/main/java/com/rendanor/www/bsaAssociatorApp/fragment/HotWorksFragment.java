/*
 * Shows a paged, pull-to-refresh list of CommunityBean works, opens a detail screen for a tapped
 * item and opens UploadWorkActivity from the upload button. Each load runs
 * AsyncTask_getHotWorkList with the page length, an item offset, the user id and a search term,
 * and handler appends the parsed replies to newsList_act behind mAdapter. When the fragment is
 * shown, it sets Commons.API_TYPE_COMMUNITY to the hot type. It then either runs a one-shot search
 * stored under "c_search" in the "defaultClient" preferences or loads the first page. Refresh and
 * load-more wait 500 ms on mHandler, which onResumeLazy creates, and had_size decides when
 * load-more turns off.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.HotWorkAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotWorkList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VideosDetilActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadWorkActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.List;

public class HotWorksFragment extends LazyFragment implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * The what value for replies to this list; messages with any other value skip the parsing.
     */
    public static final int HOME_TAB_TTQY_NEWS = 0x02;
    private static final String TAG = "NewsFragment";
    View view;
    HotWorkAdapter mAdapter;
    /**
     * start is an item offset, not a page number, and length is the page size. had_size is the
     * least size the list should reach after the latest request.
     */
    private int start = 0;
    private int length = 10,had_size;
    List<CommunityBean> newsList_act = new ArrayList<CommunityBean>();
    private XListView mListView = null;
    private Handler mHandler;
    private String userId,search;
    private ImageView upload;
    private SharedPreferences sp;
    private String FILE = "defaultClient";

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tab_shequ_works);
        initView();
    }

    private void setClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of the adapter, so position 1 reads item 0.
                CommunityBean bean = mAdapter.getItem(position-1);
                // Display types "1" and "2" open the article screen and "3" opens the video
                // screen. Any other type opens nothing, but the slide animation below is still
                // applied.
                if ("1".equals(bean.getDisplay_Type()) || "2".equals(bean.getDisplay_Type())) {
                    // 图文类型
                    Intent intent = new Intent(getActivity(),
                            NewsDetailActivity.class);
                    intent.putExtra("community_bean", bean);
                    intent.putExtra("from_type", "community");
                    startActivity(intent);
                } else if ("3".equals(bean.getDisplay_Type())) {
                    // 视频类型
                    Intent intent = new Intent(getActivity(), VideosDetilActivity.class);
                    intent.putExtra("community_bean", bean);
                    intent.putExtra("from_type", "community");
                    startActivity(intent);
                }
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.lv_question_answer);
        upload=(ImageView)findViewById(R.id.upload);
        // Only the upload button gets its listener here; list behaviour is wired in onResumeLazy.
        upload.setOnClickListener(this);
    }

    @Override
    protected void onResumeLazy() {
        //设置下拉刷新与加载更多
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();

        // setClick runs on every resume, and setOnItemClickListener replaces the earlier item
        // listener rather than adding a second one.
        setClick();
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);

        // Static shared state, set each time this list is shown, so other code reading
        // Commons.API_TYPE_COMMUNITY sees the hot type.
        Commons.API_TYPE_COMMUNITY = Commons.API_TYPE_Hot;

        if(sp==null) {
            sp = getActivity().getSharedPreferences(FILE, getActivity().MODE_PRIVATE);
        }
        search = sp.getString("c_search","");
        if(!search.isEmpty()){
            // A search starts from the first page, with the user and adapter that initData sets.
            start = 0;
            had_size=length;
            newsList_act.clear();
            userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
            mAdapter =new HotWorkAdapter(getActivity(),newsList_act);
            mListView.setAdapter(mAdapter);
            // The arguments go in the order length, offset, user id, term, and a search always
            // starts at offset 0.
            new AsyncTask_getHotWorkList(handler).execute(length + "", start + "",userId,search);

            // Erasing "c_search" right after the request makes the search run once; the next time
            // the list is shown it loads normally.
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("c_search","");
            edit.commit();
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


    private void initData() {
        userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
        start = 0;
        // With had_size equal to length, a first page of fewer than 10 items turns load-more off.
        had_size=length;
        newsList_act.clear();
        new AsyncTask_getHotWorkList(handler).execute(length + "", start + "",userId,"");

        // The reply reaches handler later as a queued message, so the adapter assigned here is in
        // place before it is handled.
        if (newsList_act!=null){
            mAdapter =new HotWorkAdapter(getActivity(),newsList_act);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Parses each reply into CommunityBean rows. A blank reply shows a toast and stops both
     * indicators. A reply whose success flag is not "true" only shows a toast.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String jsonStr = (String) msg.obj;
            if (msg.what == HOME_TAB_TTQY_NEWS) {
                if(jsonStr!=null&&!jsonStr.isEmpty()) {
                    CommunityBean bean = new JsonParser<CommunityBean>().parserJsonBean(jsonStr, CommunityBean.class);
                    if(bean.getSuccess()!=null&&"true".equals(bean.getSuccess())) {
                        // The first reply after a search replaces the list. search is then emptied
                        // so that later pages append.
                        if(!search.isEmpty()){
                            newsList_act.clear();
                            search="";
                        }
                        newsList_act.addAll(new JsonParser().parserJsondata(jsonStr, CommunityBean.class));
                        mAdapter.notifyDataSetChanged();
                        onLoad();
                        // Example: the third load has start 20 and had_size 30; if 4 items come
                        // back, the list holds 24 and load-more is turned off.
                        if(newsList_act.size()<had_size){
                            mListView.setPullLoadEnable(false);
                        }
                    }else{
                        Toast.makeText(getActivity(),"加载失败，请重试",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRefresh() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh returns to offset 0 and turns load-more back on. The cleared list is
                // only announced to the adapter when the reply calls notifyDataSetChanged.
                start = 0;
                newsList_act.clear();
                mListView.setPullLoadEnable(true);
                had_size=length;
                new AsyncTask_getHotWorkList(handler).execute(length + "", start + "",userId,"");
            }
        }, 500);
    }

    /**
     * Stops both indicators, because either a refresh or a load-more may be pending, and stamps
     * the header with the abbreviated current date and time.
     */
    private void onLoad() {
        String currentTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(currentTime);
    }



    @Override
    public void onLoadMore() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // start moves forward one page: the first load-more goes from offset 0 to 10 and
                // sets had_size to 20.
                start=start+length;
                had_size=length+start;
                new AsyncTask_getHotWorkList(handler).execute(length + "", start + "",userId,"");
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        // Only the upload button is handled; clicks from any other view do nothing.
        if(view.getId()==R.id.upload){
            startActivity(new Intent(getActivity(), UploadWorkActivity.class));
        }
    }

}
