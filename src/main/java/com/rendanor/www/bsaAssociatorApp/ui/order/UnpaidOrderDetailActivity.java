/*
 * Shows one order's details from a goods item passed in the launching intent, loads that order's
 * goods list in the background, and lets the user cancel the order or go on to payment. initData
 * reads the intent and user id and starts AsyncTask_getUnpaidOrderDetail with the shared handler.
 * The handler runs on the main thread, tells replies apart by msg.what, fills orderList, sums
 * order_money and binds the list adapter. A tap on cancel sends its reply through the same handler
 * under ORDER_CANCEL. order_money is only summed once the detail reply arrives, so a payment tap
 * before that forwards "0.0".
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.UnpaidOrderAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_cancelOrder;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getUnpaidOrderDetail;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订单详情页面
 */
public class UnpaidOrderDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;//标题
	private ImageView back;//返回
	private TextView  orderRefundText,lookDeliveryText;//取消订单  查看物流
	private TextView addressText,orderDetailTimeText,receiveText,phoneText;//地址 订单说明  收件人信息
	private TextView orderdetail_download_text;
	private LinearLayout addressLinearLayout;
	/**
	 * Preferences file named by DTAG, opened in private mode in onCreate.
	 */
	private SharedPreferences sp; 
	public static final String DTAG = "dowload";
	
	public static final int UNPAID_ORDER_DETAIL = 111;//订单详情
	public static final int ORDER_SCORE = 1;
	public static final int ORDER_CANCEL = 2;//取消订单
	private ListView lv_unpaid_order;
	private UnpaidOrderAdapter unpaidOrderAdapter;
	private String userId;
	private ArrayList<GoodsBean.DataBean> orderList = new ArrayList<GoodsBean.DataBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	private GoodsBean.DataBean orderBean;//订单列表中点击进入详情页面传递过来的单个商品信息
	/**
	 * Running total of count times unit price over orderList; read as a string when opening
	 * PaymentActivity.
	 */
	private float order_money = 0F;
	private String type;
	private int orderId;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unpaid_order_detail);
		if(sp == null){
			sp = getSharedPreferences(DTAG, Context.MODE_PRIVATE);
		}
		
		// initView must run before initData, because initData writes into the views found there
		// and the detail reply needs lv_unpaid_order.
		initView();
		initData();
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
	 * the main thread, so handleMessage can update views directly.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Both replies carry their JSON as msg.obj, and it may be null.
			String json = (String) msg.obj;
			switch (msg.what) {
			case ORDER_CANCEL:
				dismissLoading();
				// A null or empty reply is reported as a network failure. Otherwise the success
				// field is compared with the literal string "true", so any other value shows the
				// server's msg.
				if(json!=null && !"".equals(json))
				{
					MyOrderBean modifyBean = new JsonParser<MyOrderBean>().parserJsonBean(json, MyOrderBean.class);
					if("true".equals(modifyBean.getSuccess())){
						orderRefundText.setText("已取消订单");
					}else{
						//请求数据失败
						Toast.makeText(UnpaidOrderDetailActivity.this, modifyBean.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}else{
					//请求数据失败
					Toast.makeText(UnpaidOrderDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case UNPAID_ORDER_DETAIL:
				// The detail reply is parsed without an empty check, and a null parse result is
				// treated as a network failure.
				GoodsBean goodsBean = new JsonParser<GoodsBean>().parserJsonBean(json,GoodsBean.class);
				if (goodsBean == null) {
					Toast.makeText(UnpaidOrderDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else if(goodsBean.isSuccess()){
					orderList.addAll(goodsBean.getData());
					for(GoodsBean.DataBean e :orderList){
						// Example: items (count 2, price 10.5) and (count 1, price 4) add 21.0 and
						// 4.0, which gives order_money = 25.0.
						order_money = order_money + e.getCount()*e.getUnit_Price();
					}
					// A new adapter is built over orderList on each successful reply rather than
					// notifying an existing one.
					unpaidOrderAdapter = new UnpaidOrderAdapter(UnpaidOrderDetailActivity.this,orderList);
					lv_unpaid_order.setAdapter(unpaidOrderAdapter);
				}else{  
					Toast.makeText(UnpaidOrderDetailActivity.this, goodsBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("订单详情");
		
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		
		addressText = (TextView) findViewById(R.id.order_detail_address);
		orderDetailTimeText = (TextView) findViewById(R.id.order_detail_time);
		receiveText = (TextView) findViewById(R.id.receive_user);
		phoneText = (TextView) findViewById(R.id.receive_phone );
		
		orderdetail_download_text = (TextView) findViewById(R.id.orderdetail_download_text);
		orderdetail_download_text.setOnClickListener(this);
		addressLinearLayout = (LinearLayout) findViewById(R.id.address_linear);
		orderRefundText = (TextView) findViewById(R.id.orderdetail_refund_text);
		lookDeliveryText = (TextView) findViewById(R.id.order_look_delivery);
		orderRefundText.setOnClickListener(this);
		
		lv_unpaid_order = (ListView)findViewById(R.id.lv_unpaid_order);
	}
	
	private void initData() {
		userId =CommonUtil.getSharedPreferences_User(this).getId();
		// The "orderbean" extra must be present; if it is missing, getOId on the next line throws.
		orderBean = (GoodsBean.DataBean) getIntent().getSerializableExtra("orderbean");
		type = getIntent().getStringExtra("type");
		orderId = orderBean.getOId();
		AsyncTask_getUnpaidOrderDetail getUnpaidOrderDetail = new AsyncTask_getUnpaidOrderDetail(handler);
		// The order id is turned into a string and passed ahead of the user id. The request is
		// asynchronous, so the fields below are filled from the intent's bean before any reply
		// arrives.
		getUnpaidOrderDetail.execute(orderId+"",userId);
		
		addressText.setText("收货地址:"+orderBean.getAddress());
		receiveText.setText("收货人:"+orderBean.getRecipient());
		phoneText.setText(orderBean.getPhone());
		
		// String concatenation prints "null" for any missing field, one field per line.
		String des = "订单编号:"+orderBean.getOrder_Num()+
				"\n创建时间:"+orderBean.getCreat_Time()+
				"\n付款时间:"+ orderBean.getPayment_Time();
		orderDetailTimeText.setText(des);
		
		// An Is_Paper of 1 shows the address block and the delivery link; any other value hides
		// both.
		if(orderBean.getIs_Paper() == 1){//纸质期刊
			addressLinearLayout.setVisibility(View.VISIBLE);
			lookDeliveryText.setVisibility(View.VISIBLE);
		}else{
			addressLinearLayout.setVisibility(View.GONE);
			lookDeliveryText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img://返回
			finish();
			break;
		case R.id.orderdetail_refund_text:
			// The loading indicator is dismissed in the handler's ORDER_CANCEL branch on success
			// and on both failure paths.
			showLoading();
			AsyncTask_cancelOrder cancelOrder = new AsyncTask_cancelOrder(handler);
			cancelOrder.execute("1",userId,String.valueOf(orderBean.getOId()));
			break;
		case R.id.orderdetail_download_text:
			Intent intent = new Intent(UnpaidOrderDetailActivity.this, PaymentActivity.class);
			// The order id travels under the key "scdIds", and the total travels as text, e.g.
			// "25.0".
			intent.putExtra("scdIds",orderBean.getOId()+"");
			intent.putExtra("Order_Num",orderBean.getOrder_Num());
			intent.putExtra("order_money",order_money+"");
			startActivity(intent);
			// Finishing here means that pressing back from payment skips this screen.
			finish();
			
			break;
		default:
			break;
		}
	}
	
}
