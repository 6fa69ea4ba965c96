/*
 * Lets the user confirm payment for an order whose ids and amount arrive as Intent extras. Tapping
 * one of three option icons sets paymentMode and swaps the check drawables. The confirm button
 * starts a network task with the user id, order id, amount, order number and stored token. Replies
 * come back through one handler: -1 reports a timeout, 115 parses a server JSON result, 134 passes
 * WeChat parameters to wxchatepay, and 1 reads the Alipay SDK result map. alipay runs the blocking
 * Alipay call on its own thread and posts back as SDK_PAY_FLAG, while buildOrderParam URL-encodes
 * a map into a query string.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_Wxpay;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_paymentOrder;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.PayResult;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext = this;
    private TextView title, tv_ok, tv_order_money;
    private ImageView back;
    private ImageView alipay_cb, bank_cardpay_cb, wechat_cb;
    /**
     * 0 means no selection. The option clicks set 1 for Alipay, 2 for bank card and 3 for WeChat.
     */
    private int paymentMode = 0;
    private String userId;
    private String orderId;
    private String orderno;
    private String money;
    private String token;
    /**
     * SDK_PAY_FLAG is the value 1 that the handler's case 1 reads as an Alipay result map.
     * SDK_CHECK_FLAG is the value 2, which has no case of its own.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    // 获取IWXAPI实例
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initView();
        initData();
    }

    private void initData() {
        //微信appId
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The user id comes from the stored user profile and the token from preferences. The order
        // id, order number and amount come from the "scdIds", "Order_Num" and "order_money"
        // extras.
        userId = CommonUtil.getSharedPreferences_User(this).getId();
        orderId = getIntent().getStringExtra("scdIds");
        orderno = getIntent().getStringExtra("Order_Num");
        money = getIntent().getStringExtra("order_money");
        if (money != null) {
            tv_order_money.setText("￥ " + money);
        }
        token = SharedPreferencesUtils.getInstance(mContext).getStringValue("token");
        Log.e("token", "========orderId=======" + orderId + "=======orderno=======" + orderno);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.top_title);
        title.setText("支付");
        findViewById(R.id.top_right).setVisibility(View.GONE);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        alipay_cb = (ImageView) findViewById(R.id.alipay_cb);
        bank_cardpay_cb = (ImageView) findViewById(R.id.bank_cardpay_cb);
        wechat_cb = (ImageView) findViewById(R.id.wechat_cb);
        tv_ok.setOnClickListener(this);
        alipay_cb.setOnClickListener(this);
        bank_cardpay_cb.setOnClickListener(this);
        wechat_cb.setOnClickListener(this);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                // -1 is the network failure code; the loading dialog is dismissed before the
                // toast.
                case -1:
                    dismissLoading();
                    Toast.makeText(PaymentActivity.this, "连接网络超时或出异常",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(PaymentActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any exception thrown while parsing or reading the reply is caught and only
                // printed, so no toast appears and the screen stays open.
                case 115://支付
                    dismissLoading();
                    Log.e("result", "========alipay===result======" + result);
                    try {
                        dismissLoading();
                        MyOrderBean bean = (MyOrderBean) new JsonParser<MyOrderBean>().parserJsonBean(result, MyOrderBean.class);
                        if ("true".equals(bean.getSuccess())) {
                            Toast.makeText(PaymentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PaymentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 134://微信支付
                    dismissLoading();
                    Log.e("result", "========WXpay===result======" + result);
                    // Only a non-empty reply is turned into a WeChat pay request.
                    if (result != null && !result.equals("")) {
                        wxchatepay(result);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each option click marks its own icon green and the other two gray, so exactly one
            // option looks selected.
            case R.id.alipay_cb:
                paymentMode = 1;
                alipay_cb.setImageResource(R.drawable.check_gree);
                bank_cardpay_cb.setImageResource(R.drawable.check_gray);
                wechat_cb.setImageResource(R.drawable.check_gray);
                break;
            case R.id.bank_cardpay_cb:
                paymentMode = 2;
                alipay_cb.setImageResource(R.drawable.check_gray);
                bank_cardpay_cb.setImageResource(R.drawable.check_gree);
                wechat_cb.setImageResource(R.drawable.check_gray);
                break;
            case R.id.top_left_img:
                finish();
                break;
            case R.id.tv_ok:
                Log.e("paymentMode", "=====paymentMode===" + paymentMode);
                Log.e("orderId", "=====orderId===" + orderId);
                paymentMode = 1;
                if (paymentMode == 1) {
                    showLoading();
                    if (userId != null && orderId != null) {
                        //支付宝支付
                        new AsyncTask_paymentOrder(handler).execute(
                                userId,
                                orderId,
                                money,
                                orderno,
                                token,
                                "1"
                        );
                    }
                } else if (paymentMode == 2) {
                    // Bank card payment only shows a notice and sends no request.
                    Toast.makeText(PaymentActivity.this, "还在开发中敬请期待！！！", Toast.LENGTH_LONG).show();
                } else if (paymentMode == 3) {
                    showLoading();
                    if (userId != null && orderId != null) {
                        //微信支付
                        new AsyncTask_Wxpay(handler).execute(
                                userId,
                                orderId,
                                money,
                                orderno,
                                token
                        );
                    }
                } else {
                    Toast.makeText(PaymentActivity.this, "请选择支付方式！！！", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.wechat_cb:
                paymentMode = 3;
                alipay_cb.setImageResource(R.drawable.check_gray);
                bank_cardpay_cb.setImageResource(R.drawable.check_gray);
                wechat_cb.setImageResource(R.drawable.check_gree);
                break;
        }
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void alipay(final String orderInfo) {
        Log.e("orderInfo", "=======orderInfo=======" + orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //微信支付
    private void wxchatepay(String result) {
        // The reply must be a JSON object holding appid, partnerid, prepayid, noncestr, timestamp,
        // package and sign; each key is copied into the matching PayReq field.
        Log.e("get server pay params:", result);
        try {
            JSONObject json = new JSONObject(result);

            PayReq req = new PayReq();
            // 微信分配ID
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data"; // optional
            Toast.makeText(PaymentActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(req);
        } catch (JSONException e) {
            // A missing key or malformed JSON throws JSONException before sendReq, so no pay
            // request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Joins the pairs in the map's key iteration order with "&" after each pair except the last.
     * For example, {a=1, b=x y} gives "a=1&b=x+y". The map needs at least one entry, because the
     * last key is read at index size-1.
     */
    public static String buildOrderParam(Map<String, String> paramsMap) {
        List<String> keys = new ArrayList<String>(paramsMap.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            String value = paramsMap.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }
        String tailKey = keys.get(keys.size() - 1);
        String tailValue = paramsMap.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));
        return sb.toString();
    }

    /**
     * With isEncode true, the value is form-encoded with URLEncoder, so spaces become "+" and
     * non-ASCII characters become UTF-8 percent escapes; the key is never encoded.
     */
    private static String buildKeyValue(String key, String value,
                                        boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }


    /**
     * Constructs a PayTask on a background thread and then sends SDK_CHECK_FLAG to the handler.
     */
    public void check() {
        // The PayTask is built off the UI thread, and only the bare flag, with no obj, is posted
        // back through handler.
        Runnable checkRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask payTask = new PayTask(PaymentActivity.this);

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;
                handler.sendMessage(msg);
            }
        };

        Thread checkThread = new Thread(checkRunnable);
        checkThread.start();

    }

}
