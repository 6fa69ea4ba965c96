/*
 * Shows one order passed in through the intent and offers actions chosen from its state text:
 * rate, cancel, refund, pay or download the book. onCreate opens the preferences, finds the views
 * in initView, then initData fills them from the bean and sets the button labels and the doawnload
 * flag that onClick later routes on. Rating and cancel requests run as async tasks that post their
 * JSON reply to handler, which updates the screen. Downloads go through OkGo, and a finished file
 * is recorded in the "dowload" preferences keyed by URL and in BookDao under the goods id and user
 * id.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.dao.BookDao;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_cancelOrder;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_submitOrderScore;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.EpubFileCallback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView back;
    private TextView orderDetailTimeText;
    private TextView addressText;
    private TextView receiveText;
    private TextView phoneText;
    private TextView submitScoreText;
    private TextView orderdetail_download_text;
    private TextView orderRefundText, lookDeliveryText, orderPriceText;
    private TextView orderNameText, orderTypeText;
    private ImageView ordericonImg;
    private LinearLayout addressLinearLayout;
    private RatingBar orderScoreBar;
    /**
     * Star count sent with a rating. It starts as the bean's stored count and then follows the
     * rating bar, so an untouched bar sends the stored value.
     */
    private int RATING = 0;
    private String userId;
    private RelativeLayout rel_evaluate;  //评价布局

    /**
     * Message codes that handler switches on: ORDER_SCORE for the rating reply and ORDER_CANCEL
     * for the cancel reply.
     */
    public static final int ORDER_SCORE = 1;
    public static final int ORDER_CANCEL = 2;
    private GoodsBean.DataBean orderBean;
    /**
     * Goods type string from the intent. It is passed on to the refund screen and, after a
     * successful download, has the file extension appended before it is saved with the book.
     */
    private String type;

    protected ImageLoader imageLoader = ImageLoader.getInstance();  //图片加载
    DisplayImageOptions options;

    File epubfile = null;
    /**
     * Extension of the download URL, meaning the text after the last dot. It picks the PDF or EPUB
     * callback and is appended to type.
     */
    String book_type;
    /**
     * Preferences file named by DTAG. Each key is a full download URL, mapped to true once that
     * file has been saved.
     */
    private SharedPreferences sp;
    public static final String DTAG = "dowload";
    /**
     * Left false unless initData finds a paid or unshipped order whose book is not yet stored.
     * While it is false, the download button opens payment instead of downloading.
     */
    boolean doawnload;
    String epubpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Opened before initView and initData so that fileDownload can read and write it.
        if (sp == null) {
            sp = getSharedPreferences(DTAG, MODE_PRIVATE);
        }
        initView();
        initData();
        // The listener is attached only after initData, so the programmatic setRating there does
        // not go through it; initData sets RATING itself instead.
        orderScoreBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {   //满意度改变后回调
                        // Casting truncates: 3.0 gives 3, and a half star such as 3.5 would also
                        // give 3.
                        RATING = (int) rating;
                    }
                });
    }

    private void initView() {
        this.findViewById(R.id.top_right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.top_title);
        title.setText("我的订单");
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
        rel_evaluate = (RelativeLayout) findViewById(R.id.rel_evaluate);
        addressText = (TextView) findViewById(R.id.order_detail_address);
        orderDetailTimeText = (TextView) findViewById(R.id.order_detail_time);
        receiveText = (TextView) findViewById(R.id.receive_user);
        phoneText = (TextView) findViewById(R.id.receive_phone);
        orderdetail_download_text = (TextView) findViewById(R.id.orderdetail_download_text);
        orderdetail_download_text.setOnClickListener(this);
        submitScoreText = (TextView) findViewById(R.id.order_score_submit);
        submitScoreText.setOnClickListener(this);
        addressLinearLayout = (LinearLayout) findViewById(R.id.address_linear);
        orderScoreBar = (RatingBar) findViewById(R.id.order_detail_rate);
        ordericonImg = (ImageView) findViewById(R.id.orderdetail_icon);
        orderNameText = (TextView) findViewById(R.id.orderdetail_name);
        orderPriceText = (TextView) findViewById(R.id.orderdetail_price);
        orderTypeText = (TextView) findViewById(R.id.orderdetail_type);
        orderRefundText = (TextView) findViewById(R.id.orderdetail_refund_text);
        lookDeliveryText = (TextView) findViewById(R.id.order_look_delivery);
        back = (ImageView) findViewById(R.id.top_left_img);
        orderRefundText.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Created as a field, so it is bound to the main looper, and it is handed to the async tasks.
     * msg.obj holds the raw JSON reply; null or empty is treated as a failed request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case ORDER_SCORE:   //*评价
                    dismissLoading();
                    // Only a nonempty reply is parsed. Success means the parsed success field is
                    // the string "true"; any other value shows the server's message.
                    if (result != null && !result.isEmpty()) {
                        JsonParser<MyOrderBean> jsonParser = new JsonParser<MyOrderBean>();
                        MyOrderBean myOrderBean = jsonParser.parserJsonBean(result, MyOrderBean.class);
                        if ("true".equals(myOrderBean.getSuccess())) {
                            submitScoreText.setText("已评价");
                            // After a successful rating, the bar and button are locked and the
                            // bean's star count is updated. The bean later handed to the refund
                            // screen therefore carries the new rating, and a rebuilt detail screen
                            // shows it as rated.
                            orderScoreBar.setIsIndicator(true);    //已评价后不能在评价
                            submitScoreText.setClickable(false);  //不能再点击评价
                            orderBean.setStar_Count(RATING);
                            Toast.makeText(OrderDetailActivity.this, myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OrderDetailActivity.this, myOrderBean.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ORDER_CANCEL: //*取消订单
                    dismissLoading();
                    if (result != null && !result.isEmpty()) {
                        JsonParser<MyOrderBean> jsonParser = new JsonParser<MyOrderBean>();
                        MyOrderBean myOrderBean = jsonParser.parserJsonBean(result, MyOrderBean.class);
                        if ("true".equals(myOrderBean.getSuccess())) {
                            // Only the label changes; the bean's state stays as it was. The new
                            // label matches neither branch in onClick, so later taps on it do
                            // nothing.
                            orderRefundText.setText("已取消订单");
                        } else {
                            Toast.makeText(OrderDetailActivity.this, myOrderBean.getMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        // Sent with every request and used with the goods id as the BookDao key for downloads.
        userId = CommonUtil.getSharedPreferences_User(this).getId();
        // Precondition: the intent carries the bean under "orderbean". The lines below read its
        // fields directly.
        orderBean = (GoodsBean.DataBean) getIntent().getSerializableExtra("orderbean");
        type = getIntent().getStringExtra("type");
        Log.e("initData", "===========" + type);
        int score = orderBean.getStar_Count(); //获取评级星的个数
        RATING = score;
        // Only counts from 1 to 5 mark the order as rated. For example, 4 shows four read-only
        // stars with a "rated" label, while 0 or 6 leaves the bar editable and the submit button
        // clickable.
        if (score > 0 && score <= 5) {
            submitScoreText.setText("已评价");
            orderScoreBar.setRating(score);
            orderScoreBar.setIsIndicator(true);    //已评价后不能在评价
            submitScoreText.setClickable(false);  //不能再点击评价

        } else {
            orderScoreBar.setIsIndicator(false);   //不为true意味着她可以点击评价
            submitScoreText.setClickable(true);  //可以点击评价

        }

        // The image path from the bean is relative and is joined to Commons.API.
        imageLoader.displayImage(Commons.API + orderBean.getImage_Url(), ordericonImg, options);
        orderNameText.setText(orderBean.getTitle());
        orderPriceText.setText("消费金额: ￥" + String.valueOf(orderBean.getPrice()));
        addressText.setText(orderBean.getAddress());
        receiveText.setText(orderBean.getRecipient());
        phoneText.setText(orderBean.getPhone());
        // Three lines joined by newlines: order number, creation time and payment time.
        String time = "订单编号:" + orderBean.getOrder_Num() + "\n创建时间:" + orderBean.getCreat_Time() + "\n付款时间:" + orderBean.getPayment_Time();
        orderDetailTimeText.setText(time);
        String ordernum = orderBean.getOrder_Num();

        // An Is_Paper value of 1 means a paper copy is included, so the address, type and delivery
        // views are shown. Any other value hides them.
        if (orderBean.getIs_Paper() == 1) {  //是否有纸质书
            addressLinearLayout.setVisibility(View.VISIBLE);
            orderTypeText.setVisibility(View.VISIBLE);
            lookDeliveryText.setVisibility(View.VISIBLE);
        } else {
            addressLinearLayout.setVisibility(View.GONE);
            orderTypeText.setVisibility(View.GONE);
            lookDeliveryText.setVisibility(View.GONE);
        }

        // The labels set here drive onClick: a refund label of "取消订单" cancels and "退款" opens the
        // refund screen, and doawnload chooses download or payment. A null or unrecognised state
        // leaves the layout defaults.
        if (orderBean.getStateDescription() != null) {
            if (orderBean.getStateDescription().equals("已付款")) {
                // 查询数据看书籍是否下载
                if (new BookDao(this).isDownload(orderBean.getGoods_Id() + "", userId))//如果书籍已经下载，则按钮修改为已下载
                {
                    orderdetail_download_text.setText("已下载");
                    orderdetail_download_text.setClickable(false);
                } else {
                    orderdetail_download_text.setText("下载");
                    doawnload = true;
                    orderRefundText.setText("退款");
                }
                rel_evaluate.setVisibility(View.VISIBLE);
            } else if (orderBean.getStateDescription().equals("未付款")) {
                // Unpaid: the download button becomes a pay button, because doawnload is false,
                // and the refund button becomes cancel.
                orderdetail_download_text.setText("去付款");
                doawnload = false;
                orderRefundText.setText("取消订单");
            } else if (orderBean.getStateDescription().equals("未发货")) {
                if (new BookDao(this).isDownload(orderBean.getGoods_Id() + "", userId))//如果书籍已经下载，则按钮修改为已下载
                {
                    orderdetail_download_text.setText("已下载");
                    orderdetail_download_text.setClickable(false);
                } else {
                    orderdetail_download_text.setText("下载");
                    doawnload = true;
                }
                rel_evaluate.setVisibility(View.VISIBLE);
                // Unlike the paid case, the refund label is set whether or not the book was
                // already downloaded.
                orderRefundText.setText("退款");
            } else if (orderBean.getStateDescription().equals("申请退款")) {
                // Refund requested and cancelled orders hide the download button, and their refund
                // labels match no action in onClick.
                orderdetail_download_text.setVisibility(View.GONE);

                orderRefundText.setText("退款中");
            } else if (orderBean.getStateDescription().equals("已取消")) {
                orderdetail_download_text.setVisibility(View.GONE);

                orderRefundText.setText("已取消");
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The refund button's current label. The type field, not this label, is what fileDownload
        // appends to.
        String refundLabel = orderRefundText.getText().toString();
        switch (v.getId()) {
            case R.id.order_score_submit:  //提交评分
                showLoading();
                // Arguments are a fixed "1", the user id, the order-detail id Od_Id and the
                // rating. The reply reaches handler as ORDER_SCORE.
                new AsyncTask_submitOrderScore(handler).execute("1", userId,
                        String.valueOf(orderBean.getOd_Id()), String.valueOf(RATING));
                break;
            case R.id.top_left_img:   //返回
                finish();
                break;
            case R.id.orderdetail_refund_text:  //退款，取消订单
                // The action is chosen by label text, so only the two labels set by initData do
                // anything; others such as "退款中" are ignored.
                if (refundLabel.equals("取消订单")) {
                    showLoading();
                    // Cancelling uses OId, the order id, rather than Od_Id. The reply reaches
                    // handler as ORDER_CANCEL.
                    new AsyncTask_cancelOrder(handler).execute("1", userId, String.valueOf(orderBean.getOId()));
                } else if (refundLabel.equals("退款")) {
                    // This screen closes once the refund screen opens. Pressing back there starts
                    // a new detail screen with the same bean and goods type.
                    Intent intent = new Intent(OrderDetailActivity.this, OrderRefundActivity.class);
                    intent.putExtra("orderDetail", orderBean);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.orderdetail_download_text://下载书籍或去付款
                if (doawnload) {
                    //*下载书籍
                    if (orderBean.getUrl() != null && !orderBean.getUrl().isEmpty() && !"null".equals(orderBean.getUrl())) {
                        fileDownload(Commons.API + orderBean.getUrl());
                    } else {
                        Toast.makeText(OrderDetailActivity.this, "书籍地址有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intentToPay = new Intent(OrderDetailActivity.this, PaymentActivity.class);
                    // Payment receives OId as "scdIds" and the price as a string. This screen then
                    // finishes, so its now stale state is not returned to.
                    intentToPay.putExtra("scdIds", "" + orderBean.getOId());
                    intentToPay.putExtra("order_money", "" + orderBean.getPrice());
                    startActivity(intentToPay);
                    finish();
                }

                break;
        }
    }

    /**
     * 下载文件
     *
     * @param url
     */
    public void fileDownload(String url) {
        // Disabled before any check so repeated taps cannot start a second download. Only onError
        // enables it again.
        orderdetail_download_text.setClickable(false); //download暂时设为不可点击

        final SharedPreferences.Editor edit = sp.edit();
        // If the URL is already marked in the preferences, neither branch sends a request, and the
        // button stays disabled.
        boolean isdowaload = sp.getBoolean(url, false);  //是否下载过判断
        // For example, ".../abc.pdf" gives "pdf", and ".../abc.EPUB" gives "EPUB", which takes the
        // EPUB branch. A URL with no dot yields the whole URL, since lastIndexOf returns -1.
        book_type = url.substring(url.lastIndexOf(".") + 1, url.length());

        // Only the exact text "pdf" uses FileCallback; every other extension uses
        // EpubFileCallback. Both callbacks are named by the book title and update the screen the
        // same way.
        if (book_type.equals("pdf")) {
            if (!isdowaload) {
                OkGo.get(url)     // 请求方式和请求url
                        .tag(OrderDetailActivity.this)   // 请求的 tag, 主要用于取消对应的请求
                        .headers("header1", "headerValue1")// 请求头
                        .params("param1", "paramValue1")   // 请求参数
                        .execute(new FileCallback(orderBean.getTitle()) {
                            @Override
                            public void onBefore(BaseRequest request) {
                                orderdetail_download_text.setText("下载中");
                            }

                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                // file 即为下载完成的文件
                                orderdetail_download_text.setClickable(false);
                                orderdetail_download_text.setText("已下载");
                                // Appended on each success; for example, a type of "book" with
                                // "pdf" is stored as "bookpdf".
                                type = type + book_type;  // 书籍种类
                                // Marking the URL makes later fileDownload calls for it skip the
                                // request. commit writes synchronously before the BookDao record
                                // is added.
                                edit.putBoolean(url, true);
                                edit.commit();
                                BookDao bookdao = new BookDao(OrderDetailActivity.this);
                                // This record is what initData's isDownload check finds next time,
                                // so the button then opens as "已下载". The absolute path of the
                                // saved file is stored with it.
                                bookdao.addBook(orderBean.getGoods_Id() + "", orderBean.getTitle(), orderBean.getImage_Url(), file.getAbsolutePath(), userId, type);//存储书籍下载
                                Log.e("存储路径", "===========================" + file.getAbsolutePath() + "====book_type:" + book_type + "========type:" + type);

                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                // Progress is a fraction from 0 to 1 shown with two decimals. For
                                // example, 0.12345 times 10000 is 1234.5, which rounds to 1235 and
                                // is divided by 100 to give "12.35%".
                                orderdetail_download_text.setText(Math.round(progress * 10000) * 1f / 100 + "%");   //下载的百分比
                            }

                            @Override
                            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(call, response, e);
                                // The label and click are restored so the user can retry. The URL
                                // was not marked, so a retry downloads again.
                                orderdetail_download_text.setText("下载");
                                orderdetail_download_text.setClickable(true);
                            }
                        });
            }
        } else {
            if (!isdowaload) {
                OkGo.get(url)     // 请求方式和请求url
                        .tag(OrderDetailActivity.this)   // 请求的 tag, 主要用于取消对应的请求
                        .headers("header1", "headerValue1")// 请求头
                        .params("param1", "paramValue1")   // 请求参数
                        .execute(new EpubFileCallback(orderBean.getTitle()) {
                            @Override
                            public void onBefore(BaseRequest request) {
                                orderdetail_download_text.setText("下载中");
                            }

                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                // file 即为下载完成的文件
                                orderdetail_download_text.setClickable(false);
                                // Same bookkeeping as the PDF branch: label, preference mark, then
                                // the BookDao record with the extended type.
                                orderdetail_download_text.setText("已下载");
                                type = type + book_type;  // 书籍种类
                                edit.putBoolean(url, true);
                                edit.commit();
                                BookDao bookdao = new BookDao(OrderDetailActivity.this);
                                bookdao.addBook(orderBean.getGoods_Id() + "", orderBean.getTitle(), orderBean.getImage_Url(), file.getAbsolutePath(), userId, type);//存储书籍下载
                                Log.e("存储路径", "===========================" + file.getAbsolutePath() + "====book_type:" + book_type + "========type:" + type);
                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                // Same percentage formula as the PDF branch.
                                orderdetail_download_text.setText(Math.round(progress * 10000) * 1f / 100 + "%");   //下载的百分比
                            }

                            @Override
                            public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(call, response, e);
                                // On failure the button is restored for a retry, as in the PDF
                                // branch.
                                orderdetail_download_text.setText("下载");
                                orderdetail_download_text.setClickable(true);
                            }
                        });
            }
        }
    }


}
