/*
 * Shows a paged, pull-to-refresh list of live and recorded video streams and opens a player for
 * the tapped entry. Each page request goes through AsyncTask_liveVideo, which replies to the
 * handler under code 133. The handler appends the parsed items to the list the adapter shares and
 * stops the XListView indicators. Refresh empties that list and asks for page 1, while load-more
 * appends the next page.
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
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;

/**
 * 直播
 */
public class LiveVideoFragment extends LazyFragment implements XListView.IXListViewListener {
    private XListView liveViewXlist;
    private LiveVideoAdapter liveVideoAdapter;
    /**
     * Page last requested; set to 1 by initData and onRefresh and raised by one on each load-more.
     */
    private int pageNum;
    private int pageTotal;
    /**
     * Backing list handed to LiveVideoAdapter; the handler only appends to it, so the adapter must
     * be notified after each change.
     */
    private ArrayList<LiveVideoBean.DataBean> list_live_video = new ArrayList<LiveVideoBean.DataBean>();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            switch (msg.what) {

                case 133:
                    // A null or empty response counts as a failure: only the pull indicators are
                    // stopped and the list keeps its current items.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showToast("请求数据失败，请检查网络后重试");
                        liveViewXlist.stopRefresh();
                        liveViewXlist.stopLoadMore();
                    } else {
                        JsonParser<LiveVideoBean> jsonParser = new JsonParser<LiveVideoBean>();
                        LiveVideoBean liveVideoBean = jsonParser.parserJsonBean(result, LiveVideoBean.class);
                        Log.i("TAG", "liveVideoBean:" + liveVideoBean);
                        if (liveVideoBean.isSuccess()) {
                            // New items go after the existing ones, so a load-more page follows
                            // earlier pages; onLoad then stops both indicators and stamps the
                            // time.
                            list_live_video.addAll(liveVideoBean.getData());
                            liveVideoAdapter.notifyDataSetChanged();  //数据更新
                            onLoad();
                            // Checked after the append, so the message shows only when no page so
                            // far has returned any item.
                            if (list_live_video.size()<1) {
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

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_livevideo_layout);
        initView();
        initData();
    }

    private void initView() {
        liveViewXlist = (XListView) findViewById(R.id.lv_live_video);
        liveViewXlist.setPullLoadEnable(true);
        liveViewXlist.setXListViewListener(this);
    }

    private void initData() {
        list_live_video.clear();
        pageNum = 1;
        if (list_live_video != null) {
            liveVideoAdapter = new LiveVideoAdapter(getActivity(), list_live_video);
            liveViewXlist.setAdapter(liveVideoAdapter);
        }
        new AsyncTask_liveVideo(handler).execute(pageNum + "");
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setClick();
    }

    /**
     * Builds an abbreviated date and time string for now and passes it to setRefreshTime once both
     * indicators are stopped.
     */
    private void onLoad() {
        String str = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE);
        liveViewXlist.stopRefresh();
        liveViewXlist.stopLoadMore();
        liveViewXlist.setRefreshTime(str);
    }

    //监听下拉视频列表，使其能点击播放直播
    private void setClick() {
        liveViewXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item index is the row position minus one, so the row at position 1 opens the
                // first item.
                LiveVideoBean.DataBean dataBean = list_live_video.get(position - 1);
                Intent intent = new Intent();
                // A video type of RECORD sends the stored playback URL to VodModeActivity; any
                // other type builds a signed live URL for LiveModeActivity.
                if (dataBean.getVideoType().equals("RECORD")) {//回播
                    intent.putExtra("url", dataBean.getLiveUrl());
                    intent.setClass(getActivity(), VodModeActivity.class);
                    Log.e("RECORD", "=========播放视频=======");
                } else {//直播
                    //生成URL直播
                    String md5 = Md5Util.md5("/" + dataBean.getAppName() + "/" + dataBean.getStreamName()
                            + "_ld.flv-" + dataBean.getStartTime() + "-0-0-YOUR_AUTH_KEY");
                    String url = "http://" + dataBean.getDomain() + "/" + dataBean.getAppName() + "/" + dataBean.getStreamName() + "_ld.flv?auth_key=" + dataBean.getStartTime() + "-0-0-" + md5;
                    if (!TextUtils.isEmpty(url)) {
                        intent.putExtra("url", url);
                        intent.setClass(getActivity(), LiveModeActivity.class);
                        Log.e("直播", "=========直播互动========");
                    } else {
                        Toast.makeText(getApplicationContext(), "直播网址出现错误！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Empties the shown rows at once, then after 500 ms re-enables load-more and requests page
        // 1; the handler refills the emptied list.
        list_live_video.clear();
        liveVideoAdapter.notifyDataSetChanged();
        pageNum = 1;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveViewXlist.setPullLoadEnable(true);
                new AsyncTask_liveVideo(handler).execute("1");
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        // The counter rises before the delayed request, which reads pageNum when it runs, so from
        // page 2 the task asks for page 3 and its items are appended.
        pageNum++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveViewXlist.setPullLoadEnable(true);
                new AsyncTask_liveVideo(handler).execute(pageNum + "");
            }
        },500);
    }

}
