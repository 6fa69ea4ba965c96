/*
 * Shows a paged list of live and recorded videos in an XListView and plays the tapped one.
 * Creating the view builds an adapter over `list_live_video` and requests page 1. This fragment is
 * the list's refresh and load-more listener: each clears the list or advances `pageNum`, then
 * requests after 500 ms. Replies reach `handler`, which appends each page to the shared list, so a
 * refresh depends on the clear done beforehand. A tap plays a recorded video from its stored URL,
 * and anything else as a live stream over a signed FLV URL.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.dao.LiveVideoBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_liveVideo;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.LiveModeActivity;
import com.rendanor.www.bsaAssociatorApp.ui.VodModeActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.LiveVideoAdapter;
import com.rendanor.www.bsaAssociatorApp.utils.Md5Util;
import com.rendanor.www.bsaAssociatorApp.utils.ToastUtils;

import java.util.ArrayList;

public class LiveVideoFragment1 extends com.shizhefei.fragment.LazyFragment implements XListView.IXListViewListener {

    private XListView liveViewXlist;
    private LiveVideoAdapter liveVideoAdapter;
    private ArrayList<LiveVideoBean.DataBean> list_live_video = new ArrayList<>();
    /**
     * 1-based page number, sent to the server as a string.
     */
    private int pageNum;
    private int pageTotal;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_livevideo_layout);
        initView();
        // initView must run first, because initData sets the adapter on the list view that
        // initView looks up.
        initData();
    }


    private void initView() {

        liveViewXlist = (XListView) findViewById(R.id.lv_live_video);
        liveViewXlist.setPullLoadEnable(true);
        liveViewXlist.setXListViewListener(this);
    }

    private void initData() {
        // The adapter wraps this same list object, so clearing it and later appending to it
        // changes what the adapter shows.
        list_live_video.clear();
        pageNum = 1;
        if (list_live_video != null) {
            liveVideoAdapter = new LiveVideoAdapter(getActivity(), list_live_video);
            liveViewXlist.setAdapter(liveVideoAdapter);
        }
        // Page 1 is requested, and the reply lands in `handler`.
        new AsyncTask_liveVideo(handler).execute("" + pageNum);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // A new item-click listener is set on every resume and replaces the previous one.
        setClick();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String data = (String) msg.obj;
            switch (msg.what) {
                // 133 is the only message code handled; any other message is ignored.
                case 133:
                    if (null == data || data.isEmpty()) {
                        ToastUtils.showToast("请求数据失败，请检查网络后重试");
                        liveViewXlist.stopRefresh();
                        liveViewXlist.stopLoadMore();
                    } else {
                        LiveVideoBean liveVideoBean = new JsonParser<LiveVideoBean>().parserJsonBean(data, LiveVideoBean.class);
                        Log.i("TAG", "liveVideoBean:" + liveVideoBean);
                        // On success the page is appended, the list redrawn and both indicators
                        // stopped; the "no live" toast shows only when the list is still empty
                        // after appending.
                        if (liveVideoBean.isSuccess()) {
                            list_live_video.addAll(liveVideoBean.getData());
                            liveVideoAdapter.notifyDataSetChanged();
                            onLoad();
                            if (list_live_video.size() < 1) {
                                ToastUtils.showToast("暂无直播！");
                            }
                        } else {
                            ToastUtils.showToast("请求数据失败，请检查网络后重试");
                            liveViewXlist.stopRefresh();
                            liveViewXlist.stopLoadMore();
                        }
                    }
                    break;

            }
        }
    };


    /**
     * Ends both the refresh and load-more indicators and labels the header with the current date
     * and time.
     */
    private void onLoad() {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        liveViewXlist.stopRefresh();
        liveViewXlist.stopLoadMore();
        liveViewXlist.setRefreshTime(label);
    }

    private void setClick() {

        liveViewXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Shifted by one for the list's header row, so position 1 maps to the first video.
                LiveVideoBean.DataBean dataBean = list_live_video.get(position - 1);
                Intent intent = new Intent();
                String liveUrl = "";
                // Only an exact, case-sensitive "RECORD" type plays as on-demand video; every
                // other type is treated as live.
                if (dataBean.getVideoType().equals("RECORD")) {
                    liveUrl = dataBean.getLiveUrl();
                    intent.putExtra("url", liveUrl);
                    intent.setClass(getActivity(), VodModeActivity.class);
                    Log.e("RECORD", "=========播放视频=======");
                } else {
                    // 按鉴权规则生成签名
                    String txSecret = "/" + dataBean.getAppName() + "/" + dataBean.getStreamName()
                            + "_ld.flv-" + dataBean.getStartTime() + "-0-0-"
                            + "YOUR_AUTH_KEY";
                    txSecret = Md5Util.md5(txSecret);
                    String playUrl_flv = "http://" + dataBean.getDomain() + "/" + dataBean.getAppName()
                            + "/" + dataBean.getStreamName() + "_ld.flv?auth_key="
                            + dataBean.getStartTime() + "-0-0-" + txSecret;
                    if (TextUtils.isEmpty(playUrl_flv)) {
                        Toast.makeText(getApplicationContext(), "直播网址出现错误！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    intent.putExtra("url", playUrl_flv);
                    intent.setClass(getActivity(), LiveModeActivity.class);
                    Log.e("直播", "=========直播互动========");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Rows are cleared and redrawn at once so stale rows vanish. After 500 ms page "1" is
        // requested and appended to the now-empty list.
        list_live_video.clear();
        liveVideoAdapter.notifyDataSetChanged();
        pageNum = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveViewXlist.setPullLoadEnable(true);
                // 请求数据
                new AsyncTask_liveVideo(handler).execute("1");
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the delay; the request uses the value current when the
        // delayed runnable runs. Loading more stays enabled after each request.
        pageNum++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveViewXlist.setPullLoadEnable(true);
                // 请求数据
                new AsyncTask_liveVideo(handler).execute("" + pageNum);
            }
        }, 500);
    }
}
