/*
 * Lets the user choose a refund reason for the order passed in by the detail screen and submit a
 * refund request. Tapping the reason field opens a WheelView panel and disables submit; cancel or
 * confirm closes the panel and enables submit again, and confirm also copies the wheel's current
 * item into the field. Submit sends the confirmed text with the user id and order-detail id
 * through an async task whose reply reaches handler. Back reopens the detail screen with the same
 * bean, which carries the refund-requested state once submit has been pressed.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_requestRefund;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.view.WheelView;

import java.util.Arrays;

public class OrderRefundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Reasons shown in the wheel. Their text, not their index, is what the request sends.
     */
    private static final String[] REASONS = new String[]{"无理由退款",
            "质量问题", "个人问题"};
    private LinearLayout select; //选择布局
    private TextView reason_select_ok;
    private TextView reason_select_cel;
    private TextView tv_order_refund;
    private TextView tv_refund_reason;
    private TextView refund_application;   //申请
    private ImageView back;
    private WheelView wv_refund_reason;
    private String reasonIndex = "1";
    /**
     * Item last reported by the wheel. It reaches the reason field only on confirm.
     */
    private String tv_reason_temp;
    private String odId;
    private GoodsBean.DataBean orderBean;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_refund);
        initView();
        initdata();
        wv_refund_reason.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                tv_reason_temp = item;
                reasonIndex = "" + selectedIndex;
                // The wheel reports its first item as soon as this listener is set, so confirm has
                // its listener before any move.
                reason_select_ok.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tv_refund_reason.setText(tv_reason_temp);  //原因
                        select.setVisibility(View.GONE);
                        refund_application.setClickable(true);
                    }
                });
            }
        });
    }

    private void initdata() {
        userId = CommonUtil.getSharedPreferences_User(this).getId();//userId
        orderBean = (GoodsBean.DataBean) getIntent().getSerializableExtra("orderDetail");
        // The order-detail id, the same Od_Id the detail screen uses for rating, kept as a string
        // for the request.
        odId = orderBean.getOd_Id() + "";
        // The refund amount shown is the order's full price.
        tv_order_refund.setText(String.valueOf(orderBean.getPrice()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_img:
                // The detail screen finished itself when it opened this one, so back builds a new
                // one with the bean and the original type. If submit was pressed, the bean's state
                // makes that screen show "退款中".
                Intent intent = new Intent(OrderRefundActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderbean", orderBean);
                intent.putExtra("type", getIntent().getStringExtra("type"));
                startActivity(intent);
                finish();
                break;
            case R.id.tv_oerder_refund_reason:
                // Submit is disabled while the picker panel is open, so the panel must be closed
                // through cancel or confirm first.
                refund_application.setClickable(false);
                select.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_order_refund_reason_select_cel:
                select.setVisibility(View.GONE);
                refund_application.setClickable(true);
                break;
            case R.id.tv_order_refund_application:
                // The reason sent is the one confirmed on screen, not the wheel's last position.
                String reason = tv_refund_reason.getText().toString();
                // An empty field means no reason has been confirmed yet.
                if (!"".equals(reason)) {
                    // The state is changed locally before any reply arrives, so it stays changed
                    // even if the request fails.
                    orderBean.setStateDescription("申请退款");
                    new AsyncTask_requestRefund(handler).execute("1", userId, reason, odId);
                } else {
                    Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Only replies with code 122 are handled. On success, submit is greyed and disabled so
            // the request cannot be sent twice; otherwise the server's message is shown.
            if (msg.what == 122) {
                JsonParser<MyOrderBean> jsonParser = new JsonParser<MyOrderBean>();
                MyOrderBean myOrderBean = jsonParser
                        .parserJsonBean(result, MyOrderBean.class);
                if ("true".equals(myOrderBean.getSuccess())) {
                    refund_application.setBackgroundResource(R.drawable.tv_bg_round_gray);
                    Toast.makeText(OrderRefundActivity.this,
                            myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    refund_application.setClickable(false);

                } else {
                    Toast.makeText(OrderRefundActivity.this,
                            myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    private void initView() {
        select = (LinearLayout) findViewById(R.id.lay_order_refund_choose);
        reason_select_ok = (TextView) findViewById(R.id.tv_order_refund_reason_select_ok);
        reason_select_cel = (TextView) findViewById(R.id.tv_order_refund_reason_select_cel);
        tv_order_refund = (TextView) findViewById(R.id.tv_order_refund);
        tv_refund_reason = (TextView) findViewById(R.id.tv_oerder_refund_reason);
        tv_refund_reason.setOnClickListener(this);
        wv_refund_reason = (WheelView) findViewById(R.id.wv_order_refund_reason);
        wv_refund_reason.setOffset(1);
        wv_refund_reason.setItems(Arrays.asList(REASONS));
        reason_select_cel.setOnClickListener(this);
        refund_application = (TextView) findViewById(R.id.tv_order_refund_application);
        refund_application.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.top_left_img);

        back.setOnClickListener(this);

    }

}
