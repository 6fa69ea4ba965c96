/*
 * Shows one tab's paged order list with pull-to-refresh and load-more, and opens an order's detail
 * screen when a row is tapped. The tab position from the arguments picks an order type. Each
 * request passes the user id, that type, a page index and a page size to AsyncTask_queryOrderList.
 * Its reply reaches `handler`, which appends the page to the shared orderList. onCreateViewLazy
 * must run first to build the view and adapter and read userId. onFragmentStartLazy then loads the
 * first page, creates mHandler and registers the list listener, which onRefresh and onLoadMore
 * depend on.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.MyOrderListAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryOrderList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.order.OrderDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.order.UnpaidOrderDetailActivity;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;

public class OrderSecondLayerFragment extends LazyFragment implements XListView.IXListViewListener {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_tab_order_item);
        // The position chooses the order type in initData; getInt yields 0 when the key is absent.
        position = getArguments().getInt(INTENT_INT_POSITION);//获取到传动过来的key值
        Log.e("position", "=======position=======" + position);

        // initView must come before setAdapter because it assigns orderListView.
        initView();
        // The adapter holds the same orderList instance, so later clear/addAll calls show up after
        // notifyDataSetChanged.
        mAdapter = new MyOrderListAdapter(getActivity(), orderList);
        orderListView.setAdapter(mAdapter);

        userId = SharedPreferencesUtils.getInstance(getContext()).getStringValue("id");
    }

    private void setClick() {
        // Runs on every fragment start; setOnItemClickListener replaces the previous listener
        // rather than adding another.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one because the list's first row is not an order, so tapped row 1 maps
                // to orderList index 0.
                GoodsBean.DataBean mbean = orderList.get(position - 1);
                String state = mbean.getStateDescription();
                Log.e("state", "===========state=========" + state);

                // Only the exact unpaid text opens UnpaidOrderDetailActivity and only the exact
                // paid text opens OrderDetailActivity; any other state is just logged.
                if (state != null && !state.equals("") && state.equals("未付款")) {
                    //未付款订单
                    Intent intent = new Intent(getActivity(), UnpaidOrderDetailActivity.class);
                    // Putting an object extra requires the bean to be Serializable or Parcelable;
                    // type tells the detail screen which tab it came from.
                    intent.putExtra("orderbean", mbean);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else if (state != null && !state.equals("") && state.equals("已付款")) {
                    //已付款订单
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderbean", mbean);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    Log.e("state", "===========state=========" + state);
                }
            }
        });

    }

    private void initView() {
        orderListView = (XListView) findViewById(R.id.lv_order);
    }

    public static final String INTENT_INT_POSITION = "intent_int_position";
    public static final String INTENT_STRING_TABNAME = "intent_String_tabName";

    private int position = 0;//当前标签页位置

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        Log.d("cccc", "Fragment 显示 " + this);
        // Without a usable id nothing is loaded, the refresh listener is never set and mHandler
        // stays null.
        if (!"0".equals(userId) && userId != null) {
            initData();
            orderListView.setPullLoadEnable(true);
            orderListView.setXListViewListener(this);
            mHandler = new Handler();
        }

        setClick();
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

    /**
     * Each tab keeps its own list and clears it on load. The adapter is bound to it.
     */
    private ArrayList<GoodsBean.DataBean> orderList = new ArrayList<GoodsBean.DataBean>();//商品列表
    MyOrderListAdapter mAdapter;
    View view;

    private String userId;
    /**
     * A page index, not a row offset: load-more bumps it by one and it is sent as is.
     */
    private int start = 0;
    private int length = 10;
    /**
     * Cumulative count expected after the current page, e.g. page 2 of size 10 gives 30.
     */
    private int had_size;//应加载的信息条数

    /**
     * Only messages whose what equals this value are parsed; others fall through to super.
     */
    public static final int ORDER_QUYIQIKAN_ITEM = 1;
    private XListView orderListView = null;
    String type = "1";

    private void initData() {
        // Tabs 0 to 3 map to types "1" to "4"; any other position keeps the previous type,
        // initially "1".
        switch (position) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "2";
                break;
            case 2:
                type = "3";
                break;
            case 3:
                type = "4";
                break;
        }
        // Clears old rows before the request so the tab never shows stale orders.
        orderList.clear();
        mAdapter.notifyDataSetChanged();
        start = 0;
        // Back to the first load's state: its page never turns load-more off.
        had_size = 0;
        AsyncTask_queryOrderList queryOrderList = new AsyncTask_queryOrderList(handler);
        // Arguments in order: a fixed "1", user id, order type, page index, page size.
        queryOrderList.execute("1", userId, type, start + "", length + "");
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the fragment, where
     * handleMessage then runs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            Log.e("result", "============result===========" + result);
            // A reply that comes back after the view is gone has nothing to show.
            if (getView() == null) {
                return;
            }
            if (msg.what == ORDER_QUYIQIKAN_ITEM) {
                if (result != null && !result.isEmpty()) {
                    GoodsBean obj = new JsonParser<GoodsBean>().parserJsonBean(result, GoodsBean.class);
                    if (obj.isSuccess()) {
                        // Pages are appended, so refresh and initData must clear the list first to
                        // avoid duplicates.
                        orderList.addAll(obj.getData());
                        onLoad();
                        mAdapter.notifyDataSetChanged();
                        // A short page turns off load-more. For example, if only 15 orders exist
                        // after page 1 when 20 were expected, it stops. had_size is 0 on each first
                        // load, so that load never stops it.
                        if (orderList.size() < had_size) {//当已经加载的数量少于应该加载的数量，stop
                            orderListView.setPullLoadEnable(false);
                        }
                    } else {
                        Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT).show();
                        // Both indicators are stopped on failure so neither header nor footer
                        // keeps spinning.
                        orderListView.stopRefresh();
                        orderListView.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    orderListView.stopRefresh();
                    orderListView.stopLoadMore();
                }
            }
            super.handleMessage(msg);
        }
    };

    private Handler mHandler;

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Waits 500 ms, then resets to page 0 and reloads.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                start = 0;
                orderList.clear();
                mAdapter.notifyDataSetChanged();
                // Re-enables load-more in case an earlier short page turned it off.
                orderListView.setPullLoadEnable(true);
                // Unlike initData, a refreshed first page shorter than length (10) turns load-more
                // off.
                had_size = length;
                AsyncTask_queryOrderList queryOrderList = new AsyncTask_queryOrderList(handler);
                queryOrderList.execute("1", userId, type, start + "", length + "");
            }
        }, 500);
    }

    private void onLoad() {
        // The formatted current date and time becomes the list's last-refresh label.
        String nowTime = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);// 更新时间
        orderListView.stopRefresh();
        orderListView.stopLoadMore();
        orderListView.setRefreshTime(nowTime);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                start++;
                // First load-more: start becomes 1 and had_size 20; if fewer than 20 orders are
                // held after the reply, load-more stops.
                had_size = length + start * length;

                AsyncTask_queryOrderList queryOrderList = new AsyncTask_queryOrderList(handler);
                queryOrderList.execute("1", userId, type, start + "", length + "");
            }
        }, 500);
    }
}
