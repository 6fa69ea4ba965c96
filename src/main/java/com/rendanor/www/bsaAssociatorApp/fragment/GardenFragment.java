/*
 * Shows a paged, pull-to-refresh list of NewsBean items for section "4" and opens
 * GardenTypeActivity for the label of a tapped item. Each load runs AsyncTask_querySectionContent
 * with handler. Replies whose what equals HOME_TAB_TTQY_NEWS are parsed and appended to
 * list_garden, which gardenAdapter displays. When the fragment is shown, a one-shot search term
 * stored under "search" in the "defaultClient" preferences replaces the normal first load and is
 * then erased. Refresh and load-more wait 500 ms on mHandler, and had_size decides when load-more
 * turns off.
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
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.GardenAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.home.GardenTypeActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;

public class GardenFragment extends LazyFragment implements XListView.IXListViewListener{

    /**
     * The what value that marks a reply for this list; handleMessage parses nothing for messages
     * with any other value.
     */
    public static final int HOME_TAB_TTQY_NEWS = 0x01;
    private GardenAdapter gardenAdapter;
    private XListView lv_garden;
    private Handler mHandler;
    private ArrayList<NewsBean> list_garden= new ArrayList<>();
    /**
     * index is the page number sent to the server and size is the page length. had_size is the
     * least list size the latest request should reach, and falling short of it means the last page
     * has arrived.
     */
    private int index=0,size=10,had_size;
    private String sectionId = "4",search,userId;
    private SharedPreferences sp;
    private String FILE = "defaultClient";
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_yuandi_layout);
        initView();
    }

    private void initView() {
        lv_garden = (XListView) findViewById(R.id.lv_garden);

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);

        // The listener is registered in the same method that creates mHandler, so onRefresh and
        // onLoadMore cannot run before mHandler exists.
        lv_garden.setPullLoadEnable(true);
        lv_garden.setXListViewListener(this);
        mHandler = new Handler();

        lv_garden.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), GardenTypeActivity.class);
                // Row positions are one ahead of list_garden, so tapping position 1 reads item 0.
                intent.putExtra("type", list_garden.get(position-1).getLabel_Name());
                intent.putExtra("lableId",list_garden.get(position-1).getLabelId());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);

        // Commons.Section_Id is static state shared with other code, and it is set again each time
        // this list is shown.
        Commons.Section_Id=sectionId;

        if(sp==null) {
            sp = getActivity().getSharedPreferences(FILE, getActivity().MODE_PRIVATE);
        }
        search = sp.getString("search","");
        if(!search.isEmpty()){
            list_garden.clear();
            index=0;
            // The same user and adapter as initData sets, which this branch skips.
            userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
            gardenAdapter =new GardenAdapter(getActivity(),list_garden);
            lv_garden.setAdapter(gardenAdapter);
            new AsyncTask_querySectionContent(handler).execute(sectionId, "0", ""+size,userId,search);

            // Erasing the stored term right after the request makes the search apply once; the
            // next time the list is shown it loads normally.
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("search","");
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
        // Without a user id nothing is fetched, and the list keeps its previous contents and
        // adapter.
        if (null != userId && !"".equals(userId)) {
                list_garden.clear();
                index=0;
                // Back to the first load's state: its page never turns load-more off.
                had_size=0;
                new AsyncTask_querySectionContent(handler).execute(sectionId, index+"", size + "",userId,"");

                // The reply reaches handler later as a queued message, so the adapter assigned
                // here is in place before the reply is handled.
                if (list_garden!=null){
                    gardenAdapter =new GardenAdapter(getActivity(),list_garden);
                    lv_garden.setAdapter(gardenAdapter);
                }

        }
    }

    /**
     * Turns each reply string into list rows. A blank reply shows a toast and stops the refresh
     * and load-more indicators. A reply whose success flag is not "true" only shows a toast.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            String jsonStr = (String) msg.obj;
            // A reply that comes back after the view is gone has nothing to show.
            if (getView() == null) {
                return;
            }
            if (msg.what == HOME_TAB_TTQY_NEWS) {
                if(jsonStr!=null&&!jsonStr.isEmpty()) {
                    NewsBean bean = new JsonParser<NewsBean>().parserJsonBean(jsonStr, NewsBean.class);
                    if("true".equals(bean.getSuccess())) {
                        // The first reply after a search replaces the list. search is then emptied
                        // so that later pages append.
                        if(!search.isEmpty()){
                            list_garden.clear();
                            search="";
                        }
                        list_garden.addAll(new JsonParser().parserJsondata(jsonStr, NewsBean.class));
                        gardenAdapter.notifyDataSetChanged();
                        onLoad();
                        // Example: after the second page had_size is 20; if 8 items came back, the
                        // list holds 18 and load-more is turned off.
                        if(list_garden.size()<had_size){
                            lv_garden.setPullLoadEnable(false);
                        }
                    }else{
                        Toast.makeText(getActivity(),"请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                    lv_garden.stopRefresh();
                    lv_garden.stopLoadMore();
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
                // Refresh restarts at page 0 and empties the list at once. Setting had_size to 10
                // turns load-more off again if the first page comes back short.
                index = 0;
                lv_garden.setPullLoadEnable(true);
                list_garden.clear();
                gardenAdapter.notifyDataSetChanged();
                had_size=size;
               new AsyncTask_querySectionContent(handler).execute(sectionId, index
                        + "", size + "",userId,"");
            }
        }, 500);
    }

    private void onLoad() {
        // Stops both indicators, because either a refresh or a load-more may be pending, and
        // stamps the header with the abbreviated current date and time.
        String currentTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_garden.stopRefresh();
        lv_garden.stopLoadMore();
        lv_garden.setRefreshTime(currentTime);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // index counts pages, so had_size is the pages so far times size; page index 2
                // expects 30 items.
                index++;
                had_size=(index+1)*size;
                new AsyncTask_querySectionContent(handler).execute(sectionId, index
                        + "", size + "",userId,"");
            }
        }, 500);
    }


}
