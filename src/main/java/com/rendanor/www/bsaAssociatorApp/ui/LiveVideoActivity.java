/*
 * Shows a list of live video streams fetched by AsyncTask_liveVideo and opens a chosen stream in
 * LiveModeActivity with a signed playback URL. onCreate binds the XListView, wraps list_live_video
 * in a LiveVideoAdapter and starts the request. The task's reply comes back through handler, which
 * parses it into LiveVideoBean and appends its entries to that same list. onResume installs the
 * item click listener, which builds an auth_key URL from the tapped entry's domain, app name,
 * stream name and start time.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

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
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.dao.LiveVideoBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_liveVideo;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_userInfo;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.community.LiveVideoAdapter;
import com.rendanor.www.bsaAssociatorApp.utils.Md5Util;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.rendanor.www.bsaAssociatorApp.utils.ToastUtils;

import java.util.ArrayList;

public class LiveVideoActivity extends BaseActivity implements View.OnClickListener , XListView.IXListViewListener {

    /**
     * Backing list shared with liveVideoAdapter; the handler appends to it in place, so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private ArrayList<LiveVideoBean.DataBean> list_live_video = new ArrayList<>();
    private LiveVideoAdapter liveVideoAdapter;
    private int index = 0;
    private int size = 10;
    private XListView liveViewXlist;
    private int had_size;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);

        // initView must run before initData, because initData attaches the adapter to
        // liveViewXlist.
        initView();
        initData();
    }

    private void initData() {

        if(list_live_video != null){
            liveVideoAdapter = new LiveVideoAdapter(this,list_live_video);
            liveViewXlist.setAdapter(liveVideoAdapter);
        }

        // The result arrives later in handler; the adapter is already attached, so the list starts
        // empty and fills when the reply is handled.
        new AsyncTask_liveVideo(handler).execute("1");
    }

    private void initView() {
        liveViewXlist = (XListView) findViewById(R.id.lv_live_video);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; setting the listener again replaces the previous one, so only one
        // item listener is active at a time.
        setClick();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = (String) msg.obj;
            // Only replies tagged 133 are acted on; a message with any other code passes through
            // this handler without effect.
            if (msg.what == 133) {
                ToastUtils.showToast("LIVE_VIDEO");
                if (null != str && !"".equals(str)) {

                    LiveVideoBean bean = new JsonParser<LiveVideoBean>().parserJsonBean(str, LiveVideoBean.class);

                    if (bean != null && bean.isSuccess()) {
                        ToastUtils.showToast("请求成功！" + bean.toString());
                        Log.i("TAG",bean.toString());

                        // Entries are appended, not replaced, so each successful reply adds its
                        // items after those already shown.
                        list_live_video.addAll(bean.getData());
                        liveVideoAdapter.notifyDataSetChanged();

                    } else {
                        // Reached when parsing yields null or when the reply's success flag is
                        // false.
                        ToastUtils.showToast("请求数据失败，请检查网络后重试");
                    }
                } else {
                    ToastUtils.showToast("请求数据失败，请检查网络后重试");
                }
            }

        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        // The user-info response is posted to the same handler as the video list.
        token = SharedPreferencesUtils.getInstance(this).getStringValue("token");
        new AsyncTask_userInfo(handler).execute(token);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Stops both the pull-to-refresh and load-more indicators, then stamps the header with the
     * current date and time in abbreviated form.
     */
    private void onLoad() {
        String dateTime = DateUtils.formatDateTime(this,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        liveViewXlist.stopRefresh();
        liveViewXlist.stopLoadMore();
        liveViewXlist.setRefreshTime(dateTime);
    }

    /**
     * 设置item点击
     */
    private void setClick() {

        liveViewXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表带有头部，位置需减一
                LiveVideoBean.DataBean bean = list_live_video.get(position-1);

                String domain = bean.getDomain();
                String streamName = bean.getStreamName();
                String key = "YOUR_AUTH_KEY";
                String AppName = bean.getAppName();

                String startTime = bean.getStartTime();


                // 播放地址鉴权签名
                String s =  "/" + AppName + "/" + streamName + "_ld.flv-" + startTime + "-0-0-" + key;
                String md5 = Md5Util.md5(s);

                String url = "http://" + domain + "/" + AppName + "/" + streamName + "_ld.flv?auth_key=" + startTime + "-0-0-" + md5;
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getApplicationContext(), "输入为空1", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent();
                // The playback address is passed to LiveModeActivity under the url extra.
                intent.putExtra("url", url);
                intent.setClass(LiveVideoActivity.this, LiveModeActivity.class);

                startActivity(intent);
            }
        });
    }

}
