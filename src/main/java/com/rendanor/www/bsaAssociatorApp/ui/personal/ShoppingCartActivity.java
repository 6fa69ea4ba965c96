/*
 * Shows the user's shopping cart as a list, lets them tick items, and then either deletes the
 * ticked items or passes them on to order creation. Network tasks report back through one Handler:
 * message 1 carries the cart query result, 107 carries the delete result, and CHOOSE_SHOPPING
 * rebuilds the selected list and the total. The cart is queried again on every resume and after
 * each successful delete. list_shop_car is a single list shared with the adapter and changed in
 * place.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.ShoppingCarAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.ShopBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_deleteShoppingCardDetail;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryShoppingCar;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.order.AddOrderActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 购物车
 */
public class ShoppingCartActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView top_right;
	private ListView lv_shop;
	private ArrayList<ShopBean> list_shop_car = new ArrayList<ShopBean>();
	private CheckBox choose_all;// 全选;
	private TextView action;// 去结算
	private boolean all_choose = false;
	private float money;
	/**
	 * Static so that setMoney can update the total without an instance; it holds the view from the
	 * latest initView call.
	 */
	private static TextView tv_money;
	private ShoppingCarAdapter gardenAdapter;
	private boolean EDIT;
	private String userId;
	private ArrayList<ShopBean> list_add_order = new ArrayList<>();

	/**
	 * Handler message code for recomputing the selection and the total; the adapter is given the
	 * same handler.
	 */
	public static final int CHOOSE_SHOPPING = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		initData();
	}

	private void initData() {
		// If no user is stored, userId keeps its previous value (null on first start) and is still
		// sent to the query.
		UserBean userBean = CommonUtil.getSharedPreferences_User(this);
		if (userBean != null) {
			userId = userBean.getId();
		}
		String type = "1";
		new AsyncTask_queryShoppingCar(handler).execute(type, userId);

		if (list_shop_car != null) {

			// A new adapter is made on each resume and bound to the same list that the query
			// result fills in later.
			gardenAdapter = new ShoppingCarAdapter(this, list_shop_car, money, handler);
			lv_shop.setAdapter(gardenAdapter);
		}
	}

	@SuppressLint("SetTextI18n")
	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		top_right = (TextView) findViewById(R.id.top_right);
		top_right.setOnClickListener(this);
		action = (TextView) findViewById(R.id.action);
		action.setOnClickListener(this);
		lv_shop = (ListView) findViewById(R.id.lv_shop);

		choose_all = (CheckBox) findViewById(R.id.choose_all);
		choose_all.setOnClickListener(this);
		tv_money = (TextView) findViewById(R.id.money);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;
		case R.id.top_right:
			// Edit mode turns the action button into delete and hides the total; leaving edit mode
			// restores checkout.
			EDIT = !EDIT;
			if (EDIT) {
				top_right.setText("完成");
				tv_money.setVisibility(View.INVISIBLE);
				action.setText("删除");

			} else {
				top_right.setText("编辑");
				tv_money.setVisibility(View.VISIBLE);

				action.setText("结算");
			}

			break;
		case R.id.action:
			// list_add_order is refreshed by the CHOOSE_SHOPPING message, which each tick and each
			// reload of the cart send.
			if (list_add_order.size() == 0) {
				Toast.makeText(this, "请至少选择一款产品！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Joins the ids of checked items as "5,9," and then drops the trailing comma to give
			// "5,9"; the size check above keeps this string from being empty.
			String scdIds = "";
			for (int i = 0; i < list_shop_car.size(); i++) {
				if (list_shop_car.get(i).isChecked()) {
					scdIds += list_shop_car.get(i).getScd_Id() + ",";
				}
			}
			// The cart id is taken from the first entry.
			String shoppingCarId = list_shop_car.get(0).getShopping_Car_Id();

			scdIds = scdIds.substring(0, scdIds.length() - 1);

			// In edit mode the ids go to a delete task whose result arrives as message 107.
			// Otherwise the ids, cart id, user id and selected items go to AddOrderActivity.
			if (EDIT) {
				String type = "1";
				new AsyncTask_deleteShoppingCardDetail(handler).execute(type, userId, scdIds, shoppingCarId);
			} else {

				Intent intent = new Intent(this, AddOrderActivity.class);
				intent.putExtra("scdIds", scdIds);
				intent.putExtra("Shopping_Car_Id", shoppingCarId);
				intent.putExtra("userId", userId);
				intent.putExtra("list_add_order", list_add_order);
				startActivity(intent);
			}
			break;
		case R.id.choose_all:
			// Select-all flips the stored flag instead of reading the checkbox, applies the flag
			// to every item, and then recomputes through the handler.
			all_choose = !all_choose;

			if (list_shop_car != null) {
				for (int i = 0; i < list_shop_car.size(); i++) {
					list_shop_car.get(i).setIsChecked(all_choose);
				}
			}
			gardenAdapter.notifyDataSetChanged();

			handler.sendEmptyMessage(CHOOSE_SHOPPING);
			break;
		}
	}

	Handler handler = new Handler() {
		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			// A successful query replaces the whole list in place, so the adapter keeps the same
			// list instance; the selection and the total are then worked out again.
			case 1:
				Log.e("购物车数据", "==========result=========" + result);
				JsonParser<ShopBean> shopJsonParser = new JsonParser<>();
				ShopBean shopBean = shopJsonParser.parserJsonBean(result, ShopBean.class);

				if ("true".equals(shopBean.getSuccess())) {
					list_shop_car.clear();
					list_shop_car.addAll(JSONObject.parseArray(shopBean.getData(), ShopBean.class));
					gardenAdapter.notifyDataSetChanged();
					sendEmptyMessage(CHOOSE_SHOPPING);
				} else {
					Toast.makeText(ShoppingCartActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;

			case 107:
				JsonParser<ShopBean> model = new JsonParser<>();
				ShopBean mShopBean = model.parserJsonBean(result, ShopBean.class);

				if ("true".equals(mShopBean.getSuccess())) {

					String type = "1";
					new AsyncTask_queryShoppingCar(handler).execute(type, userId);

				} else {
					Toast.makeText(ShoppingCartActivity.this, mShopBean.getMsg(), Toast.LENGTH_SHORT).show();
				}

				break;

			case CHOOSE_SHOPPING:// 选中返回
				if (list_shop_car != null) {

					getCheckedShopping();
					// The box is checked when every item is selected. With an empty cart both
					// sizes are 0, so it is checked then too.
					if (list_shop_car.size() == list_add_order.size()) {
						choose_all.setChecked(true);
						all_choose = true;
					} else {
						choose_all.setChecked(false);
						all_choose = false;

					}
					// The total sums count times price in float and is then rounded half-up to two
					// places; for example, 3 × 19.9 adds up to a value close to 59.7 and is shown
					// as 59.7.
					money = 0;
					for (ShopBean shopBean1 : list_add_order) {
						int count = shopBean1.getCount();
						float pricess = shopBean1.getPrice();
						float monePerGarden = count * pricess;
						money += monePerGarden;
					}
					money = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

					tv_money.setText("合计:" + money + "元");
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 选中的商品
	private void getCheckedShopping() {
		// Rebuilds list_add_order from scratch with the checked items, in cart order.
		list_add_order.clear();
		for (ShopBean shopBean : list_shop_car) {
			if (shopBean.isChecked()) {
				list_add_order.add(shopBean);
			}
		}

	}

	@SuppressLint("SetTextI18n")
	public static void setMoney(float money) {
		tv_money.setText("合计:" + money + "元");
	}

}
