/*
 * Shows the detail page for one NewsBean passed in the "bean" intent extra: cover, rating, price,
 * HTML introduction, like count, favourite state and its comment list. It also handles buying,
 * liking, favouriting and posting comments. onResume reloads the stored user and reruns initData,
 * so the fields and comments are refreshed on every return to the page. Each network task is given
 * the shared handler, which parses the JSON reply on the main thread and updates mPLlist, the
 * adapter, the favourite flag and the like label. initView runs once in onCreate and must come
 * before initData, because initData writes into the views it binds.
 */
package com.rendanor.www.bsaAssociatorApp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.DetailCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_clickCollection;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_clickGood;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryComments;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_writeComment;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.CommentActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MyOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面
 */
public class BookItemActivity extends BaseActivity implements View.OnClickListener {
	private TextView title, book_detail_bookbrief, book_detail_bookname,
			comment_count, author_type, money, book_detail_support_button;
	private TextView tv_good,tv_comment,action_comment_count;

	private TextView  book_detail_download;
	private ImageView back;
	private RelativeLayout parent;
	private ListView lv_result;
	private RatingBar book_detail_star;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();
	private ImageView img_book,action_favor;
	boolean shopping = false;
	/**
	 * 0 when the bean's isBuy is "0", otherwise 1; the download click branches on it.
	 */
	int type = 0;
	private DetailCommentAdapter detailCommentAdapter;
	/**
	 * Backs detailCommentAdapter. The handler clears and refills it in place, and the row click
	 * listener reads it by position, so all three share this one instance.
	 */
	private ArrayList<CommentBean> mPLlist = new ArrayList<CommentBean>();

	/**
	 * Both ids come from the bean and go with every request; the comment query is skipped if
	 * either is null.
	 */
	private String resoureId,sectionId,str_comment_count;
	/**
	 * Stays null until onResume finds a stored user; logged-out checks compare it with "0".
	 */
	String userId;
	/**
	 * Default to empty strings and are sent with each posted comment.
	 */
	private String phone = "",username="";
	private String share_title;
	private String share_content;
	private String share_img;
	private String share_url;
	private UserBean userBean;
	String Sale_Price, isBuy;
	/**
	 * The bean's like count. A successful like reply displays good_count+1 without storing it, so
	 * a count of 5 shows 6 after any number of successful likes.
	 */
	private int good_count;
	private String token;
	/**
	 * Seeded from the bean in initData and flipped only by a successful 128 reply.
	 */
	private boolean Is_Collection;
	private FrameLayout frame_share,frame_collection,frame_comment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_item);
		setNeedBackGesture(true);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reread on every resume, so a login done in LoginActivity applies on return; if no user
		// is stored, the previous values are kept.
		userBean = CommonUtil.getSharedPreferences_User(this);
		if (userBean!=null) {
			userId = userBean.getId();
			phone = userBean.getPhone();
			username = userBean.getNickName();
		}
		// Reruns on each resume: it refills the views from the intent bean, which also resets
		// Is_Collection and the heart icon to the bean's value, and it queries the comments again.
		initData();
	}

	private void initData() {
		// Read on each resume and sent only with the favourite request.
		token = SharedPreferencesUtils.getInstance(this).getStringValue2(
				"token");
		Intent intents = getIntent();
		NewsBean mDetil = (NewsBean) intents.getSerializableExtra("bean");
		// With no bean, no view is filled and no comment query is made, but the row click listener
		// below is still set.
		if (mDetil != null) {
			// The bean holds a path, which is appended to Commons.API to form the full image
			// address.
			imageLoader.displayImage(Commons.API+ mDetil.getImage_Url1(), img_book,options);
			share_title = mDetil.getTitle();
			share_url = mDetil.getHtmlUrl();
			share_img = mDetil.getImage_Url1();
			book_detail_bookname.setText(share_title);
			book_detail_star.setRating(mDetil.getStar_Count());
			comment_count.setText(mDetil.getComment_Count() + "人评");
			author_type.setText(mDetil.getAuthor());
			Sale_Price = mDetil.getSale_Price();
			money.setText("全文下载：￥" + Sale_Price);
			setIntroduction(mDetil.getIntroduction());
			isBuy = mDetil.getIsBuy();
			Log.i("TAG", "Sale_Price----" + Sale_Price + "isBuy----" + isBuy);

			// Any value other than "0", including null, gives type 1.
			if("0".equals(isBuy)){
				type = 0;
			}else{
				type = 1;
			}
			good_count  = mDetil.getGood_Count();
			book_detail_support_button.setText(good_count + "");
			resoureId = mDetil.getResource_Id();
			sectionId = mDetil.getSection_Id();
			Is_Collection = mDetil.is_Collection();
			if (Is_Collection) {
				action_favor.setImageResource(R.drawable.img_xin_checked);
			}else{
				action_favor.setImageResource(R.drawable.img_collection_xin);
			}
			getCommentData(sectionId, resoureId);
		}

		// Replaced on each resume; position indexes mPLlist, which is the list the adapter shows
		// in the same order.
		lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BookItemActivity.this,
						CommentActivity.class);
				intent.putExtra("mDetil", mPLlist.get(position));
				intent.putExtra("sectionId", sectionId);
				intent.putExtra("resoureId", resoureId);
				startActivity(intent);

			}
		});
	}


	// 获取评论信息
	private void getCommentData(String Section_Id, String Resource_Id) {
		if (Section_Id != null && Resource_Id != null) {
			// Asynchronous: the reply reaches the handler as COMMENTS, after the adapter below has
			// already been attached.
			new AsyncTask_queryComments(handler).execute(Section_Id, Resource_Id);
				if (mPLlist != null) {
					// A new adapter is built on every call, but it wraps the same mPLlist
					// instance, so the handler's clear and addAll followed by notifyDataSetChanged
					// show new rows without building another adapter.
					detailCommentAdapter = new DetailCommentAdapter(
							BookItemActivity.this,mPLlist);
					lv_result.setAdapter(detailCommentAdapter);
					// At this point the height is measured from whatever rows mPLlist already
					// holds; the handler measures again once the reply arrives.
					setListViewHeightBasedOnChildren(lv_result);
			}
		}
	}

	private void setIntroduction(String key_word) {
		// Parses the introduction as HTML with no image getter and MxgsaTagHandler for extra tags;
		// the movement method set below makes its links respond to taps.
		book_detail_bookbrief.setText(Html.fromHtml(key_word, null,new MxgsaTagHandler(this)));
		book_detail_bookbrief.setClickable(true);
		book_detail_bookbrief.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initView() {
		book_detail_download = (TextView) findViewById(R.id.book_detail_download);
		book_detail_download.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		// The top-right action and the share frame are hidden on this page.
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("详情");
		img_book = (ImageView) findViewById(R.id.img_book);
		book_detail_bookname = (TextView) findViewById(R.id.book_detail_bookname);
		comment_count = (TextView) findViewById(R.id.comment_count);
		author_type = (TextView) findViewById(R.id.author_type);
		money = (TextView) findViewById(R.id.money);
		book_detail_bookbrief = (TextView) findViewById(R.id.book_detail_bookbrief);
		book_detail_star = (RatingBar) findViewById(R.id.book_detail_star);
		book_detail_support_button = (TextView) findViewById(R.id.book_detail_support_button);
		book_detail_support_button.setOnClickListener(this);

		lv_result = (ListView) findViewById(R.id.lv_result);
		parent = (RelativeLayout) findViewById(R.id.parent);
		// Bound to the id edit_comment, which onClick matches to open the comment popup.
		tv_comment = (TextView) findViewById(R.id.edit_comment);
		tv_comment.setOnClickListener(this);
		findViewById(R.id.frame_share).setVisibility(View.GONE);
		frame_collection = (FrameLayout) findViewById(R.id.frame_collection);
		frame_collection.setOnClickListener(this);
		frame_comment = (FrameLayout) findViewById(R.id.frame_comment);
		frame_comment.setOnClickListener(this);
		action_comment_count = (TextView) findViewById(R.id.action_comment_count);
		action_favor = (ImageView) findViewById(R.id.action_favor);
		action_favor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;
		case R.id.action_favor:
			// The loading indicator is dismissed only by the 128 and 129 reply branches.
			showLoading();
			if (Is_Collection) {
				// Both states send the same request; the local flag and icon change only once a
				// successful 128 reply arrives.
				new AsyncTask_clickCollection(handler).execute(userId,token,sectionId,resoureId);
			}else{
				new AsyncTask_clickCollection(handler).execute(userId,token,sectionId,resoureId);
			}
			break;
		case R.id.book_detail_download:
			if (type == 0) {
				// Only a userId of exactly "0" is treated as logged out here; a null userId passes
				// this check and is sent.
				if (!"0".equals(userId)) {
					new AsyncTask_addShoppingCard(handler).execute("1",
							userId, sectionId, resoureId,"","1","0");
				} else {
					Toast.makeText(BookItemActivity.this,"用户未登录，请先到个人中心登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(BookItemActivity.this,LoginActivity.class);
					startActivity(intent);
				}
			} else {
				// For type 1 the page opens MyOrderActivity instead of adding to the cart.
				Intent intent = new Intent(BookItemActivity.this,
						MyOrderActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.book_detail_support_button:
			showLoading();
			// Sent without a login check; the reply is handled as message 129.
			new AsyncTask_clickGood(handler).execute(userId,"1",sectionId,resoureId);
			break;
		case R.id.edit_comment:
			// Posting a comment needs a user id that is neither null nor "0".
			if (!"0".equals(userId) && userId !=null) {
				// The constructor shows the popup itself, so only creating it is needed.
				popupWindow = new PopupWindows(this,parent);
			}else{
				Toast.makeText(BookItemActivity.this,"用户未登录！", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 判断listview嵌套在scrollview中每个条目的高度，并重新计算listview的高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	public static final int COMMENTS = 1;
	public static final int WRITE_COMMENTS = 2;
	/**
	 * Receives every task reply on the thread that created the activity; msg.obj is cast to the
	 * JSON String.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 102:
				// Only this branch checks for a missing reply before parsing.
				if (json != null && json != "") {
					NewsBean item = new JsonParser<NewsBean>().parserJsonBean(json,
							NewsBean.class);
					if (item.getSuccess() != null && "true".equals(item.getSuccess())) {
						Intent intent = new Intent(BookItemActivity.this,
								ShoppingCartActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(BookItemActivity.this,
								item.getMsg(), Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(BookItemActivity.this,
								ShoppingCartActivity.class);
						startActivity(intent);
					}
				} else {
					Toast.makeText(BookItemActivity.this,"请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case COMMENTS:
				// The reply is parsed twice: once for the success flag and message, then again for
				// the list of comments.
				CommentBean item = new JsonParser<CommentBean>().parserJsonBean(
						json, CommentBean.class);
				if ("true".equals(item.getSuccess())) {
					mPLlist.clear();
					List<CommentBean> list = new JsonParser<CommentBean>().parserJsondata(
							json, CommentBean.class);
					mPLlist.addAll(list);
					detailCommentAdapter.notifyDataSetChanged();
					// Measured again now that the rows are filled, so the list fits all the
					// comments.
					setListViewHeightBasedOnChildren(lv_result);
				} else {
					Toast.makeText(BookItemActivity.this, item.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case WRITE_COMMENTS:
				CommentBean item2 = new JsonParser<CommentBean>().parserJsonBean(
						json, CommentBean.class);
				if ("true".equals(item2.getSuccess())) {
					Toast.makeText(BookItemActivity.this, item2.getMsg(),
							Toast.LENGTH_SHORT).show();
					// A successful post triggers a fresh comment query, and that result arrives as
					// COMMENTS.
					new AsyncTask_queryComments(handler).execute(sectionId,resoureId);
				} else {
					Toast.makeText(BookItemActivity.this, item2.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 128:
				dismissLoading();
				CommentBean item3 = new JsonParser<CommentBean>().parserJsonBean(
						json, CommentBean.class);
				if ("true".equals(item3.getSuccess())) {
					Toast.makeText(BookItemActivity.this, item3.getMsg(),
							Toast.LENGTH_SHORT).show();
					// The flag and icon are flipped only after the server confirms.
					Is_Collection = !Is_Collection;
					if (Is_Collection) {
						action_favor.setImageResource(R.drawable.img_xin_checked);
					}else{
						action_favor.setImageResource(R.drawable.img_collection_xin);
					}
				} else {
					Toast.makeText(BookItemActivity.this, item3.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 129:
				dismissLoading();
				CommentBean item4 = new JsonParser<CommentBean>().parserJsonBean(
						json, CommentBean.class);
				if ("true".equals(item4.getSuccess())) {
					Toast.makeText(BookItemActivity.this, item4.getMsg(),
							Toast.LENGTH_SHORT).show();
					// Shows one more than the bean's count, without changing good_count.
					book_detail_support_button.setText((good_count+1)+"");
				} else {
					Toast.makeText(BookItemActivity.this, item4.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Holds the most recent popup; each tap on the comment field creates a new one.
	 */
	private PopupWindows popupWindow;

	/**
	 * Full-screen, focusable overlay that fades in, slides its panel up from the bottom, and shows
	 * itself over parent when constructed.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.comment_popupwindow,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// Focus lets the popup's EditText take keyboard input.
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final EditText edit_comment = (EditText) view
					.findViewById(R.id.edit_comment);
			TextView cancle = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			TextView ok = (TextView) view.findViewById(R.id.item_popupwindows_ok);
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String content = edit_comment.getText().toString();

					// Empty text is rejected; text made only of spaces is not empty and is sent.
					if (sectionId != null && resoureId != null && content != null && !content.isEmpty()) {
						new AsyncTask_writeComment(handler).execute("1",sectionId,resoureId,userId,username,phone,content);
						// The popup closes only after a request is sent; on empty input it stays
						// open.
						dismiss();
					}
					else {
						Toast.makeText(BookItemActivity.this, "不能提交空字符",Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
