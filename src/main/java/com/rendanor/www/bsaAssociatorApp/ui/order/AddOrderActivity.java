/*
 * Shows an order confirmation screen for the cart items passed in the launching intent, totals
 * their price, and submits the order through AsyncTask_addOrder, then opens PaymentActivity with
 * the returned data. Network replies come back on the shared handler, keyed by message what: 108
 * for the submission reply and 110 for the address list. The delivery address and invoice header
 * come from child screens started for result, and onActivityResult copies them into address_Id,
 * invoice and invoiceAddress, which the submit click later sends. The address query runs only when
 * some item reports is_Paper, which also reveals the address block.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.OrderAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.bean.ShopBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addOrder;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryAddress;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class AddOrderActivity extends Activity implements View.OnClickListener {
	private ImageView back, img_switch;

	private TextView title, tv_fapiao_head, action, receive_person, receive_tel;
	private RelativeLayout receive_address, rel_address;

	private TextView add_addr, tv1, receive_addr, money;

	/**
	 * address_Id starts empty; onActivityResult uses the empty value to decide whether to reload
	 * the saved address, and it is sent as it stands when the order is submitted.
	 */
	private String userId, scdIds, Shopping_Car_Id, address_Id = "";

	/**
	 * Filled only from InvoiceHeadActivity's result, and sent with the order only while kai_fapiao
	 * is true.
	 */
	private String invoiceAddress = "", invoice = "";

	private ListView lv_add_order;

	private ArrayList<ShopBean> list_add_order;


	/**
	 * Set when any cart item is paper, then forwarded to InvoiceHeadActivity, which hides its
	 * address field when it is true.
	 */
	private boolean is_paper;

	/**
	 * Accumulated once in initData as count times price per item, then shown as the total and
	 * passed to PaymentActivity as text.
	 */
	private float sum_money;

	private OrderAdapter orderAdapter;

	private ArrayList<MyOrderBean> list_addr = new ArrayList<MyOrderBean>();


	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 108:
				/**
				 * 确定提交按钮
				 */
				JsonParser<MyOrderBean> parser_addr = new JsonParser<MyOrderBean>();
				MyOrderBean myOrderBean = parser_addr.parserJsonBean(result, MyOrderBean.class);
				Log.e("提交订单按钮接口返回数据", "======result=====" + result);
				// success is compared as the string "true"; any other value shows the server
				// message and keeps the user on this screen.
				if("true".equals(myOrderBean.getSuccess())){
					Intent mIntent = new Intent(AddOrderActivity.this, PaymentActivity.class);

					mIntent.putExtra("order_money","" + sum_money);
					// The reply's data field is passed on as scdIds, and finish() takes this
					// screen off the back stack so returning from payment does not land on the
					// confirmed order.
					mIntent.putExtra("scdIds", myOrderBean.getData());
					mIntent.putExtra("Order_Num", "");
					startActivity(mIntent);
					finish();

				}else{
					Toast.makeText(AddOrderActivity.this, myOrderBean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 110:
				/**
				 * 第一次进入界面，展示收货地址
				 */
				Log.e("提交订单页面展示数据", "======result=====" + result);
				// The same JSON string is parsed twice: once as a single bean for the success flag
				// and message, and once as a list for the address rows.
				JsonParser<MyOrderBean> parser = new JsonParser<MyOrderBean>();
				MyOrderBean bean = parser.parserJsonBean(result, MyOrderBean.class);
				if ("true".equals(bean.getSuccess())) {
					list_addr.clear();
					List<MyOrderBean> list_my_ordr = new JsonParser<MyOrderBean>().parserJsondata(result,
							MyOrderBean.class);
					list_addr.addAll(list_my_ordr);

					if (list_addr == null || list_addr.size() == 0) {
						// 地址为空
						receive_address.setVisibility(View.GONE);
						add_addr.setVisibility(View.VISIBLE);
					} else {
						// The first address in the reply becomes the default, and its id is what a
						// later submit sends.
						address_Id = list_addr.get(0).getId();
						receive_address.setVisibility(View.VISIBLE);
						add_addr.setVisibility(View.GONE);
						MyOrderBean order = list_addr.get(0);
						receive_person.setText("收货人：" + order.getRecipient());
						receive_tel.setText(order.getPhone());
						receive_addr.setText("收货地址：" + order.getAddress());
					}

				}else{
					Toast.makeText(AddOrderActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * InvoiceHeadActivity returns this same value as its result code, because onActivityResult
	 * checks the request code and the result code against the same value.
	 */
	public static int FROM_FAPIAO_HEAD = 111;

	/**
	 * Used as the request code for both the address list and the add-address form;
	 * AddrMenageActivity also returns it as its result code.
	 */
	public static int FROM_ADDORDER = 112;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		userId = getIntent().getStringExtra("userId");

		scdIds = getIntent().getStringExtra("scdIds");

		Shopping_Car_Id = getIntent().getStringExtra("Shopping_Car_Id");
		// The cart rows arrive as a Serializable extra; if it is absent, initData skips the total
		// and the list setup.
		list_add_order = (ArrayList<ShopBean>) getIntent().getSerializableExtra("list_add_order");

		initView();

		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {

		
		
		if(list_add_order!=null){
			for (int i = 0; i < list_add_order.size(); i++) {
				ShopBean bean = list_add_order.get(i);
				// Each paper item reveals the address block and starts its own address query, so
				// several paper items start several queries whose replies each refill the same
				// list.
				if (bean.is_Paper()) {
					rel_address.setVisibility(View.VISIBLE);
					is_paper = true;
					/**
					 * 收货地址显示
					 */
					AsyncTask_queryAddress asyncTask_queryAddress = new AsyncTask_queryAddress(handler);
					asyncTask_queryAddress.execute("1", userId);
				}

				// Example: items with count 2 at price 10.5 and count 1 at price 3 give 21.0 + 3.0
				// = 24.0, shown as "合计：24.0元".
				sum_money += bean.getCount() * bean.getPrice();
			}		
			money.setText("合计："+ sum_money + "元");

			orderAdapter = new OrderAdapter(this, list_add_order);
			lv_add_order.setAdapter(orderAdapter);
			// Sizes the list to show every row at once, with no extra height added.
			setListViewHeightBasedOnChildren(lv_add_order,0);
		}
	}

	/**
	 * Measures every row the adapter produces and sets the list's height to their sum plus the
	 * dividers between them plus heightt; it returns without change if no adapter is set.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,int heightt) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row view is created fresh with no recycled view and measured unconstrained, so
			// each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: 3 rows of 120 px with a 2 px divider and heightt 0 give 360 + 2 × 2 = 364 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+heightt;
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height设置ListView完全显示需要的高度
		listView.setLayoutParams(params);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);

		findViewById(R.id.top_right).setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.top_title);
		title.setText("确认订单");

		rel_address = (RelativeLayout) findViewById(R.id.rel_address);

		tv_fapiao_head = (TextView) findViewById(R.id.tv_fapiao_head);
		tv_fapiao_head.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);

		add_addr = (TextView) findViewById(R.id.add_addr);
		add_addr.setOnClickListener(this);

		receive_address = (RelativeLayout) findViewById(R.id.receive_address);
		receive_address.setOnClickListener(this);

		receive_tel = (TextView) findViewById(R.id.receive_tel);
		receive_person = (TextView) findViewById(R.id.receive_person);
		receive_addr = (TextView) findViewById(R.id.receive_addr);

		lv_add_order = (ListView) findViewById(R.id.lv_add_order);

		action = (TextView) findViewById(R.id.action);
		action.setOnClickListener(this);

		money = (TextView) findViewById(R.id.money);

		img_switch = (ImageView) findViewById(R.id.img_switch);
		img_switch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;
		case R.id.tv_fapiao_head:
			/**
			 * 发票抬头
			 */
			Intent intent = new Intent(AddOrderActivity.this, InvoiceHeadActivity.class);
			intent.putExtra("is_paper", is_paper);
			startActivityForResult(intent, FROM_FAPIAO_HEAD);
			break;
		// kai_fapiao decides whether the invoice header and invoice address go with the order or
		// are replaced by empty strings; all other fields are the same either way.
		case R.id.action:
			/**
			 * 确定提交按钮
			 */
			if(kai_fapiao){

				AsyncTask_addOrder asyncTask_addOrder = new AsyncTask_addOrder(handler);
				asyncTask_addOrder.execute("1", userId, scdIds, Shopping_Car_Id, address_Id,invoice,invoiceAddress);
			}else{

				AsyncTask_addOrder asyncTask_addOrder = new AsyncTask_addOrder(handler);
				asyncTask_addOrder.execute("1", userId, scdIds, Shopping_Car_Id, address_Id,"","");
			}

			break;
		case R.id.receive_address:
			/**
			 * 选择收货地址
			 */
			Intent mIntent = new Intent(AddOrderActivity.this, AddrMenageActivity.class);
			startActivityForResult(mIntent, FROM_ADDORDER);
			break;

			/**
	         * 添加新地址
	         */
		case R.id.add_addr:
			// When the add-address form closes, onActivityResult loads the saved address.
			Intent intent1 = new Intent(AddOrderActivity.this, AddReceiveAddr.class);
			intent1.putExtra("userId", userId);
			startActivityForResult(intent1, FROM_ADDORDER);
			break;
		case R.id.img_switch:
			// Turning the switch off also makes the header text unclickable and grey, so the
			// invoice screen cannot be opened while invoices are off.
			kai_fapiao = !kai_fapiao;
			if(kai_fapiao){
				img_switch.setImageResource(R.drawable.off);
				tv_fapiao_head.setClickable(true);
				tv_fapiao_head.setTextColor(Color.parseColor("#333333"));
				tv1.setTextColor(Color.parseColor("#333333"));

			}else{
				img_switch.setImageResource(R.drawable.no);
				tv_fapiao_head.setClickable(false);
				tv_fapiao_head.setTextColor(Color.parseColor("#B6B6B6"));
				tv1.setTextColor(Color.parseColor("#B6B6B6"));
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Starts true, so the invoice fields are sent until the switch is first tapped.
	 */
	boolean kai_fapiao = true;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the intent and matching codes are needed; leaving a child screen without a result
		// leaves the shown address unchanged.
		if (data != null && requestCode == FROM_ADDORDER && resultCode == FROM_ADDORDER) {
			receive_address.setVisibility(View.VISIBLE);
			add_addr.setVisibility(View.GONE);

			receive_person.setText(data.getStringExtra("recipient"));
			receive_tel.setText(data.getStringExtra("phone"));
			receive_addr.setText(data.getStringExtra("address"));
			address_Id = data.getStringExtra("addressId");
		}

		// Back from the add-address form with no address on the form yet: load the saved one.
		if (requestCode == FROM_ADDORDER && "".equals(address_Id)) {
			new AsyncTask_queryAddress(handler).execute("1", userId);
		}

		// The chosen header is displayed, while the invoice address is only stored for the submit.
		if (data != null && requestCode == FROM_FAPIAO_HEAD && resultCode == FROM_FAPIAO_HEAD) {
			invoiceAddress = data.getStringExtra("addr");
			invoice = data.getStringExtra("fapiao_head");

			tv_fapiao_head.setText(invoice);
		}
	}

}
