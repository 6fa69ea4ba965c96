/*
 * Confirms payment of an order: shows the amount passed in and, on confirmation, sends the user id
 * and order ids to AsyncTask_paymentOrder_Not, whose reply comes back to the handler under code
 * 115. The handler hides the loading indicator, shows the server message and closes the screen
 * only when the reply reports success.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_paymentOrder_Not;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

public class PaymentActivity1 extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private ImageView back;
    private TextView tv_order_money;
    private TextView tv_ok;
    /**
     * Filled in initData: userId from CommonUtil's stored user, orderId from the scdIds extra and
     * money from the order_money extra.
     */
    private String money,orderId,userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment1);
        initView();
        initData();
    }

    private void initData() {
        userId = CommonUtil.getSharedPreferences_User(this).getId();
        orderId = getIntent().getStringExtra("scdIds");
        money = getIntent().getStringExtra("order_money");
        // The amount is shown only when the extra is present, so 25.00 appears as ￥ 25.00.
        if (money!= null){
            tv_order_money.setText("￥ "+money);
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.top_title);
        title.setText("支付");
        findViewById(R.id.top_right).setVisibility(View.GONE);

        tv_ok = (TextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);


        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                showLoading();
                // The payment request goes out only when both ids are known; its first argument is
                // the fixed value 1.
                if(userId!=null && orderId!= null){
                    new AsyncTask_paymentOrder_Not(handler).execute("1",userId,orderId);
                }
                break;
            case R.id.top_left_img:
                finish();
                break;
        }
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String json = (String) msg.obj;
            switch (msg.what) {
                case 115:
                    dismissLoading();
                    JsonParser jsonParser = new JsonParser<MyOrderBean>();
                    MyOrderBean myOrderBean = (MyOrderBean)jsonParser.parserJsonBean(json ,MyOrderBean.class);
                    // Success means the string "true", compared by calling equals on the constant,
                    // so a null or any other value counts as failure and the screen stays open
                    // with the message.
                    if("true".equals(myOrderBean.getSuccess())){
                        Toast.makeText(PaymentActivity1.this, myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(PaymentActivity1.this, myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
