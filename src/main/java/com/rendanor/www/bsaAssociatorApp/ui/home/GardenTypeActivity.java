/*
 * Lists the garden items for the label id given in the intent, with the "type" extra as the page
 * title. initData starts one query whose JSON reply reaches the handler, which replaces
 * list_garden and notifies GardenTypeAdapter. A tap on an item opens BookItemActivity if it has a
 * video address. Otherwise an unbought item with a nonzero price triggers a dialog offering to add
 * it to the cart, and anything else opens NewsDetailActivity. A reply to the add-to-cart request
 * opens ShoppingCartActivity.
 */
package com.rendanor.www.bsaAssociatorApp.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.GardenTypeAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryTheoreticalGardenSubList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.NewsDetailActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 理论花园是列表
 */
public class GardenTypeActivity extends Activity implements View.OnClickListener {
	/**
	 * Both come from intent extras; type is the page title and lableId selects which items to
	 * query.
	 */
	private String type,lableId;
	private ListView lv_garden_type;
	private TextView title;
	private ImageView back,search;
	private GardenTypeAdapter gardenTypeAtapter;
	/**
	 * Message code that marks the list reply in the handler.
	 */
	public static final int HOME_TAB_TTQY_NEWS = 1;
	/**
	 * Backs the adapter; the handler replaces its contents in place.
	 */
	private ArrayList<NewsBean> list_garden = new ArrayList<NewsBean>();
	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_garden_type);
		type = getIntent().getStringExtra("type");
		lableId = getIntent().getStringExtra("lableId");
		UserBean userBean = CommonUtil.getSharedPreferences_User(this);
		// Assumes a user is stored; the id is read once here and not refreshed later.
		userId = userBean.getId();
		initView();
		// Without a label id no query is made and the list gets no adapter.
		if (lableId !=null && lableId !="") {
			initData();
		}
		lv_garden_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NewsBean newsBean = list_garden.get(position);
				// The video check comes first, so an item with a video address opens
				// BookItemActivity whether or not it has been bought.
				if (!TextUtils.isEmpty(newsBean.getVideo_Url())) {
					Intent i  = new Intent(GardenTypeActivity.this,BookItemActivity.class);
					i.putExtra("bean", list_garden.get(position));
					startActivity(i);
				}else{
					//判断是否购买  0 未购买
					if("0".equals(newsBean.getIsBuy()) && !"0".equals(newsBean.getSale_Price())){
						ShowTiShiDialog(newsBean.getResource_Id());
					}else{
						Intent i  = new Intent(GardenTypeActivity.this,NewsDetailActivity.class);
						i.putExtra("bean", newsBean);
						startActivity(i);
					}
				}
			}
		});
	}

	// 加入购物车   提示框
	private void ShowTiShiDialog(final String resoureId) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("此视频为付费项目，是否将其加入到购物车？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Here the third argument is the fixed "4", the same value initData passes
						// first to the list query.
						if (!"0".equals(userId)) {
							new AsyncTask_addShoppingCard(handler).execute("1",
									userId, "4", resoureId, "", "1", "0");
						} else {
							Toast.makeText(GardenTypeActivity.this,
									"您还未登录，请先登录！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(GardenTypeActivity.this,
									LoginActivity.class);
							startActivity(intent);
						}

						// The dialog closes in both branches.
						dialog.dismiss();
					}
				}).show();

	}

	private void initData() {
		// Asynchronous; the adapter below wraps list_garden at once and is filled when the
		// HOME_TAB_TTQY_NEWS reply arrives.
		new AsyncTask_queryTheoreticalGardenSubList(handler).execute("4","0","10",lableId,userId);
		if (list_garden !=null) {
			gardenTypeAtapter = new GardenTypeAdapter(this, list_garden);
			lv_garden_type.setAdapter(gardenTypeAtapter);
		}
	}
	private void initView() {
		title = (TextView) findViewById(R.id.top_title);
		if (type != null) {
			title.setText(type);
		}
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		lv_garden_type = (ListView) findViewById(R.id.lv_garden_type);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;

		default:
			break;
		}
		
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case HOME_TAB_TTQY_NEWS:
				NewsBean item = new JsonParser<NewsBean>().parserJsonBean(
						json, NewsBean.class);
				if ("true".equals(item.getSuccess())) {
					// Replaced rather than appended, so only the items from the latest reply are
					// shown.
					list_garden.clear();
					List<NewsBean> list = new JsonParser<NewsBean>()
							.parserJsondata(json, NewsBean.class);
					list_garden.addAll(list);
					gardenTypeAtapter.notifyDataSetChanged();
				} else {
					// On failure a fixed network message is shown, not the server's message.
					Toast.makeText(GardenTypeActivity.this,
									"请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 102:
				// Only this branch checks for a missing reply before parsing.
				if (json != null && json != "") {
					NewsBean item2 = new JsonParser<NewsBean>()
							.parserJsonBean(json, NewsBean.class);
					if (item2.getSuccess() != null &&
							"true".equals(item2.getSuccess())) {
						Intent intent = new Intent(GardenTypeActivity.this,ShoppingCartActivity.class);
						startActivity(intent);
					} else {
						// Like the success branch, a failure still opens ShoppingCartActivity
						// after showing the server message.
						Toast.makeText(GardenTypeActivity.this,item2.getMsg(),Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(GardenTypeActivity.this,ShoppingCartActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(GardenTypeActivity.this,
							"请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};
}
