/*
 * Shows a pull-to-refresh list of users for the "userId" intent extra, either the "fans" or the
 * "focus" list chosen by the "form" extra. onCreate binds the views; each onResume starts the
 * matching background task and attaches a HotUserAdapter over list_book_home. The tasks post JSON
 * back to the handler field, which parses it into that list and notifies the adapter. Tapping a
 * row opens that user's HisSpaceActivity, and the top-left image closes the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.HotUserAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getFocuseMeUsers;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotUserList;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyFocusedUsers;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.HisSpaceActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class UserActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    private XListView lv_question_answer;
    private HotUserAdapter bookHomeAdapter;
    private ArrayList<CommunityBean> list_book_home = new ArrayList<CommunityBean>();
    private int start = 0;
    private int length = 10;
    private Handler mHandler;
    private int had_size;
    private String userId = "0";
    private TextView title;
    private ImageView back;
    String token;
    /**
     * Only the exact strings "fans" and "focus" start a request; null or any other value leaves
     * the list empty.
     */
    String form = "";//由此判断是 点击 我的米粉/我的关注过来的 AsyncTask_getFocuseMeUsers/AsyncTask_getMyFocusedUsers

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        initView();
        // The token is a fixed value, passed as the second argument to every user-list task.
        token = "111";
        form = getIntent().getStringExtra("form");

    }

    private void setClick() {
        lv_question_answer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UserActivity.this, HisSpaceActivity.class);
                // The position is reduced by one before indexing, so the row at position 1 maps to
                // element 0 of list_book_home.
                intent.putExtra("user", (Serializable) list_book_home.get(position - 1));
                startActivity(intent);
            }
        });
    }

    //初始化view
    private void initView() {
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.top_title);
        lv_question_answer = (XListView) findViewById(R.id.lv_my_work_list);
    }

    @Override
    protected void onResume() {
        // The extra is re-read on every resume, so each return to this screen sends a new request
        // and builds a new adapter. A missing extra (null) or "0" skips loading.
        userId = getIntent().getStringExtra("userId");
        if (!"0".equals(userId) && userId != null) {
            initData();
        }

        // mHandler is only created here, so onRefresh and onLoadMore depend on onResume having run
        // first.
        lv_question_answer.setPullLoadEnable(true);
        lv_question_answer.setXListViewListener(this);
        mHandler = new Handler();
        setClick();
        super.onResume();

        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + UserActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + UserActivity.this);
    }

    private void initData() {

        // When form matches neither value, no task starts, but the adapter below is still attached
        // to the empty list.
        if (form != null && "fans".equals(form)) {
            //我的粉丝

            title.setText("粉丝");
            new AsyncTask_getFocuseMeUsers(handler).execute(userId, token);
        } else if (form != null && "focus".equals(form)) {
            //我的关注
            title.setText("关注");
            new AsyncTask_getMyFocusedUsers(handler).execute(userId, token);
        }
        if (list_book_home != null) {
            // The handler changes list_book_home and then calls notifyDataSetChanged on this
            // adapter, so the adapter is expected to read from that same list. The third argument
            // is the logged-in user's id from shared preferences.
            bookHomeAdapter = new HotUserAdapter(this, list_book_home, CommonUtil.getSharedPreferences_User(this).getId());
            lv_question_answer.setAdapter(bookHomeAdapter);
        }

    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the paging state is reset (start 0, had_size 10) and the list is
        // emptied and redrawn before the same task as initData runs again. The title text here
        // differs from the one initData sets.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lv_question_answer.setPullLoadEnable(true);
                start = 0;
                had_size = length;
                list_book_home.clear();
                bookHomeAdapter.notifyDataSetChanged();
                if (form != null && "fans".equals(form)) {
                    //我的粉丝
                    title.setText("我的粉丝");
                    new AsyncTask_getFocuseMeUsers(handler).execute(userId, token);
                } else if (form != null && "focus".equals(form)) {
                    //我的关注 的用户

                    title.setText("我的关注");
                    new AsyncTask_getMyFocusedUsers(handler).execute(userId, token);
                }
            }
        }, 500);

    }

    private void onLoad() {
        // The refresh label combines date and time in abbreviated form.
        String refreshTime = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv_question_answer.stopRefresh();
        lv_question_answer.stopLoadMore();
        lv_question_answer.setRefreshTime(refreshTime);
    }


    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String jsonStr = (String) msg.obj;
            switch (msg.what) {
                case 121:
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        // The same JSON is parsed twice: once as a NewsBean to read the success
                        // flag, and once as a list of CommunityBean rows.
                        NewsBean resultClass = new JsonParser<NewsBean>().parserJsonBean(jsonStr, NewsBean.class);

                        if ("true".equals(resultClass.getSuccess())) {
                            list_book_home.clear();
                            // The response replaces the whole list rather than appending to it.
                            // Load-more is then turned off, so no further pages are requested.
                            list_book_home.addAll(new JsonParser().parserJsondata(jsonStr, CommunityBean.class));
                            bookHomeAdapter.notifyDataSetChanged();
                            onLoad();
                            lv_question_answer.setPullLoadEnable(false);

                        } else {
                            Toast.makeText(UserActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                            // On failure, both the refresh and load-more indicators are stopped so
                            // the list does not stay in a loading state.
                            lv_question_answer.stopRefresh();
                            lv_question_answer.stopLoadMore();
                        }
                    } else {
                        Toast.makeText(UserActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        lv_question_answer.stopRefresh();
                        lv_question_answer.stopLoadMore();
                    }
                    break;
                case 104:
                    if (jsonStr != null && !jsonStr.isEmpty()) {
                        CommunityBean result = new JsonParser<CommunityBean>().parserJsonBean(jsonStr, CommunityBean.class);
                        if ("true".equals(result.getSuccess())) {
                            list_book_home.clear();
                            // On success, the hot user list is requested with length "10" and
                            // start "0". Its reply is delivered through this same handler.
                            new AsyncTask_getHotUserList(handler).execute(length + "", "0", userId, token);
                        } else {
                            Toast.makeText(UserActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(UserActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            // Every message, whether handled or not, is also passed to the base Handler.
            super.handleMessage(msg);
        }
    };


    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the paging counters move here. For example, the first call gives start 10
                // and had_size 20, and the second gives start 20 and had_size 30.
                start = start + length;
                had_size = length + start;

            }
        }, 500);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The top-left image is the only view wired to this listener, and tapping it finishes
            // the activity.
            case R.id.top_left_img:
                finish();
                break;
        }
    }
}
