/*
 * Shows one community activity (its text, schedule, contacts and pictures) with a list of comments
 * and buttons to praise, collect, share and comment. The activity id and user id come from the
 * launching intent. onCreate binds the views and starts two network tasks. Their JSON replies come
 * back through the single handler as messages keyed by msg.what, and so do the replies to every
 * later action. The detail reply sets the state that later actions read: post_id, Is_Collection,
 * good_count, the share fields and bean. Sharing and comment submission do nothing until that
 * reply has been handled.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.CommnityCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addActivityShareCount;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addComment;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_cancleCollect;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_collect;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getActivityDetail;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getComments;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_praise;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.CommentActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The activity is also the click listener for its own buttons; onClick routes each click by view
 * id.
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView title;
	private ImageView back;

	private TextView activity_title;
	private TextView activity_content;
	private TextView activity_time;
	private TextView bm_time;
	private TextView activity_host;
	private TextView activity_tel;
	private RelativeLayout parent;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();

	/**
	 * These are the message codes the handler matches for the comment list and for a posted
	 * comment; the other replies use the bare codes 103, 125, 126 and 127.
	 */
	public static final int COMMUNITY_COMMENTS = 3;
	public static final int ADD_COMMENTS = 5;
	private TextView tv_good;

	private CommnityCommentAdapter commnityCommentAdapter;
	private PopupWindows popupWindow;
	private ListView lv_comment;
	private TextView edit_comment;
	private String favor_type = "2";// 2为活动
	private ImageView img_share;
	private ImageView img_favor;
	private ImageView img_comment;
	/**
	 * Holds the collected state as last known. Case 103 loads it, cases 125 and 126 flip it after
	 * a successful reply, and onClick reads it to pick collect or cancel.
	 */
	private boolean Is_Collection;
	private CommunityBean community_bean;
	/**
	 * Starts as the intent extra and is replaced by the id in the detail reply; every later
	 * request sends whichever value is current.
	 */
	private String post_id;
	private String share_img;
	private String share_title;
	private String share_content;
	private String share_url;
	/**
	 * Holds the praise count from the detail reply. Case 127 only shows this value plus one and
	 * never changes the field.
	 */
	private int good_count;
	String user_id;

	/**
	 * Holds the comments currently shown. The item click reads from it by position, so it must
	 * stay the same list the adapter was built from.
	 */
	private ArrayList<CommunityBean> community_detail_list = new ArrayList<CommunityBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);

		// The extras use the keys "activity_id" and "userId"; either may be absent, leaving the
		// field null.
		post_id = getIntent().getStringExtra("activity_id");
		user_id = getIntent().getStringExtra("userId");
		initView();
		initData();
		// Tapping a comment opens CommentActivity with that comment's bean, the activity id and
		// type "2".
		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int position,
									long id) {
				Intent intent = new Intent(ActivityDetailActivity.this,CommentActivity.class);
				intent.putExtra("community_detail_list", (Serializable) community_detail_list.get(position));//跳转到帖子评论界面
				intent.putExtra("postId", post_id);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
		});

	}

	private void initData() {
		// Both requests start if the id is non-empty or if a user id was passed at all. If neither
		// holds, nothing loads and the screen stays empty.
		if (!TextUtils.isEmpty(post_id) || user_id != null) {
			new AsyncTask_getActivityDetail(handler).execute(user_id,post_id);
			// "2" is the same type code as favor_type, the activity type. The reply arrives as
			// COMMUNITY_COMMENTS.
			new AsyncTask_getComments(handler).execute("2", post_id, "0", "0","10000");//后台获取评论信息
		}
	}

	/**
	 * Keeps only the text before the first space, for example "day time" becomes "day"; empty or
	 * null input gives "".
	 */
	private String subString(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		return str.split(" ")[0];
	}

	/**
	 * Measures every item with unspecified size specs and sets the ListView's height to their sum
	 * plus the dividers, so all rows show without the list scrolling.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// For example, 3 items of 100 px each with a 2 px divider give 300 + 2 × 2 = 304 px.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Works the same as the method above but adds a extra pixels to the final height; the handler
	 * calls it with 0.
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView,int a) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))+a;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Holds the pictures from the detail reply. addAll appends, so a second detail reply would add
	 * to the earlier entries.
	 */
	private ArrayList<CommunityBean> list_image = new ArrayList<CommunityBean>();
	/**
	 * Set by case 103, first to the outer reply and then to the parsed data object inside it. The
	 * comment popup reads its key.
	 */
	CommunityBean bean;
	/**
	 * Created on the main thread during construction, so every reply is handled on the UI thread.
	 * msg.obj is taken as the raw JSON string.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case COMMUNITY_COMMENTS:
				// 评论列表
				CommentBean bean1 = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
				// A failure flag from the server, or no reply, shows a network toast and leaves the
				// current list and adapter in place.
				boolean success = bean1 != null && "true".equals(bean1.getSuccess());
				if (success) {
					community_detail_list.clear();
					// Replaces the list object instead of refilling it, so a new adapter is built
					// for the new list.
					community_detail_list = (ArrayList<CommunityBean>) new JsonParser<CommunityBean>().parserJsondata(json, CommunityBean.class);
					if(community_detail_list != null){
						commnityCommentAdapter = new CommnityCommentAdapter(ActivityDetailActivity.this,community_detail_list);
						lv_comment.setAdapter(commnityCommentAdapter);
						// Resizes the list to fit all rows after the adapter is set, because the
						// height depends on the new item views.
						setListViewHeightBasedOnChildren1(lv_comment,0);
					}
				}else {
					Toast.makeText(ActivityDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;

			// Handles the detail reply. Its data field holds both the picture list and the detail
			// object, and both are parsed from it in turn.
			case 103:
				// 活动详情
				if (json == null || "".equals(json)) {
					Toast.makeText(ActivityDetailActivity.this,"请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
					break;
				}

				bean = new JsonParser<CommunityBean>().parserJsonBean(json, CommunityBean.class);
				if ("true".equals(bean.getSuccess())) {
					list_image.addAll(new JsonParser().parserJsonpictureList(bean.getData(), CommunityBean.class));
					if (!list_image.isEmpty()) {
						// The first picture becomes the share thumbnail; with no pictures
						// share_img stays unset.
						share_img = list_image.get(0).getUrl();
						addImageView(list_image.size());
					}

					// From here on, bean is the inner detail object and not the outer reply.
					bean = new JsonParser<CommunityBean>().parserJsonBean(bean.getData(), CommunityBean.class);
					// 判断是否为收藏
					share_title = bean.getTitle();
					share_url = bean.getShareUrl();
					share_content = bean.getContent();
					Is_Collection = bean.isCollected();
					if (Is_Collection) {
						img_favor.setImageResource(R.drawable.img_xin_checked);
					} else {
						img_favor.setImageResource(R.drawable.img_collection_xin);
					}
					good_count = bean.getPraiseCount();
					tv_good.setText(good_count + "");
					// Later praise, collect, comment and share-count requests use the server's id
					// from here.
					post_id = bean.getId();
					activity_title.setText(bean.getTitle());
					activity_content.setText(bean.getContent());
					activity_time.setText("活动时间："+ subString(bean.getActivityStartTimeStr()) + " 至 "+ subString(bean.getActivityEndTimeStr()));
					bm_time.setText("报名时间："+ subString(bean.getSignupStartTimeStr()) + " 至 "+ subString(bean.getSignupEndTimeStr()));
					activity_host.setText("联系人：" + bean.getContacts());
					activity_tel.setText("联系方式：" + bean.getContactWay());
				} else {
					Toast.makeText(ActivityDetailActivity.this,bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			case ADD_COMMENTS:
				// 添加评论
				CommentBean bean2 = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
				if ("true".equals(bean2.getSuccess())) {
					// Re-requests the comment list with the same arguments as initData, so the new
					// comment appears through COMMUNITY_COMMENTS.
					new AsyncTask_getComments(handler).execute("2", post_id, "0", "0","10000");
				}else{
					Toast.makeText(ActivityDetailActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			// Handles the collect reply. Only a successful reply flips the flag, so the icon
			// always matches the flag.
			case 125:
				//收藏
				dismissLoading();
				community_bean = new JsonParser<CommunityBean>().parserJsonBean(json, CommunityBean.class);
				if ("true".equals(community_bean.getSuccess())) {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage()	, Toast.LENGTH_SHORT).show();
					Is_Collection = !Is_Collection;
					if (Is_Collection) {
						img_favor.setImageResource(R.drawable.img_xin_checked);// 被选中
					} else {
						img_favor.setImageResource(R.drawable.img_collection_xin);//未选中
					}
				} else {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Handles the praise reply. On success the label shows the loaded count plus one, so
			// repeated praises keep showing that same number.
			case 127:
				dismissLoading();
				community_bean = new JsonParser<CommunityBean>().parserJsonBean(json, CommunityBean.class);
				if ("true".equals(community_bean.getSuccess())) {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage()	, Toast.LENGTH_SHORT).show();
					tv_good.setText(good_count + 1 + "");
				} else {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Handles the cancel-collect reply the same way as case 125, flipping the flag on
			// success.
			case 126:
				//取消收藏
				dismissLoading();
				community_bean = new JsonParser<CommunityBean>().parserJsonBean(json, CommunityBean.class);
				if ("true".equals(community_bean.getSuccess())) {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage()	, Toast.LENGTH_SHORT).show();
					Is_Collection = !Is_Collection;
					if (Is_Collection) {
						img_favor.setImageResource(R.drawable.img_xin_checked);// 被选中
					} else {
						img_favor.setImageResource(R.drawable.img_collection_xin);//未选中
					}
				} else {
					Toast.makeText(ActivityDetailActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Holds one slot per picture position with room for 100; addImageView fills slot i for picture
	 * i.
	 */
	private ImageView[] img = new ImageView[100];

	/**
	 * 添加图片
	 */
	private void addImageView(int size) {
		// Appends one full-width, padded ImageView per picture to the image_size layout. Each
		// loads Commons.API plus the picture's relative url.
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.image_size);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < size; i++) {
			String url = list_image.get(i).getUrl();
			img[i] = new ImageView(getBaseContext());
			imageLoader.displayImage(Commons.API + url, img[i], options);
			img[i].setLayoutParams(param);
			img[i].setPadding(20, 10, 20, 10);
			linearLayout.addView(img[i]);
		}

	}

	/**
	 * Binds the views and registers this activity as their click listener; it must run before
	 * initData so the handler finds its views.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("活动");
		findViewById(R.id.top_right).setVisibility(View.GONE);

		activity_title = (TextView) findViewById(R.id.activity_title);
		activity_content = (TextView) findViewById(R.id.activity_content);
		activity_time = (TextView) findViewById(R.id.activity_time);
		bm_time = (TextView) findViewById(R.id.bm_time);
		activity_host = (TextView) findViewById(R.id.activity_host);
		activity_tel = (TextView) findViewById(R.id.activity_tel);
		parent = (RelativeLayout) findViewById(R.id.parent);
		edit_comment = (TextView) findViewById(R.id.edit_comment);
		edit_comment.setOnClickListener(this);
		lv_comment = (ListView) findViewById(R.id.comment);
		// The share icon is the view with id action_write_comment, which is why that case in
		// onClick calls share().
		img_share = (ImageView) findViewById(R.id.action_write_comment);
		img_share.setOnClickListener(this);
		img_favor = (ImageView) findViewById(R.id.action_favor);
		img_favor.setOnClickListener(this);
		img_comment = (ImageView) findViewById(R.id.action_view_comment);
		img_comment.setOnClickListener(this);
		tv_good = (TextView) findViewById(R.id.tv_good);
		tv_good.setOnClickListener(this);
	}

	/**
	 * Each server action sends user_id, "1", post_id and favor_type. The result comes back to the
	 * handler, which updates the UI.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_good:
			// 点赞

			showLoading();
			// Shows the loading indicator; case 127 dismisses it when the reply arrives.
			new AsyncTask_praise(handler).execute(user_id, "1", post_id, favor_type);
			break;
		// Sends cancel when the item is already collected and collect otherwise. The flag changes
		// only when the reply succeeds, in case 126 or 125.
		case R.id.action_favor:
			// 收藏与取消收藏

			if (Is_Collection == true) {
				new AsyncTask_cancleCollect(handler).execute(user_id, "1", post_id, favor_type);
			}else{
				new AsyncTask_collect(handler).execute(user_id, "1", post_id, favor_type);
			}
			break;
		case R.id.action_write_comment:
			// 分享
			share();
			break;
		// A null user id or "0" counts as logged out and opens LoginActivity; otherwise the
		// comment popup opens.
		case R.id.edit_comment:
			// 自己输入评论
			if ("0".equals(user_id) || user_id ==null) {
				Toast.makeText(ActivityDetailActivity.this, "用户未登录！",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(ActivityDetailActivity.this, LoginActivity.class));
			}else {
				popupWindow = new PopupWindows(ActivityDetailActivity.this, parent);// 评论
			}
			break;
		case R.id.top_left_img:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a share-page link carrying the activity's share_url and title, then opens the share
	 * panel for Sina, QQ and WeChat.
	 */
	private void share() {
		// Until the detail has loaded there is nothing to share.
		if (share_title == null) {
			return;
		}
		StringBuilder url = new StringBuilder(Commons.API).append(
				"/bsa_contents/html/share.html?");
		String title = "";
		try {
			// The title is encoded twice, each time turning "+" into "%20". For example, "a b"
			// becomes "a%20b" after the first pass and "a%2520b" after the second.
			title = URLEncoder.encode(share_title, "UTF-8");
			title = title.replaceAll("\\+", "%20");
			title = URLEncoder.encode(title, "UTF-8");
			title = title.replaceAll("\\+", "%20");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// share_url is appended as received, without encoding.
		url.append("url=" + share_url + "&title=" + title);

		Log.e("HttpUtils", "shareurl:" + url.toString());
		UMImage image = new UMImage(ActivityDetailActivity.this, Commons.API + share_img);
		UMWeb web = new UMWeb(url.toString());
		web.setTitle(share_title);// 标题
		web.setThumb(image); // 缩略图
		web.setDescription(share_title);

		// The panel reports the outcome to umShareListener.
		new ShareAction(ActivityDetailActivity.this)
				.withMedia(web)
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener)
				.open();
	}

	/**
	 * Reports the outcome of a share. Only a successful result records the share with the server.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);

			// Sends post_id to be counted as a share; the reply goes to the handler, which matches
			// no case for it.
			new AsyncTask_addActivityShareCount(handler).execute(post_id);
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ActivityDetailActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on so the share SDK receives what the platform apps return.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * popup window to commit user write
	 */
	public class PopupWindows extends PopupWindow {
		/**
		 * Inflates the comment layout and shows it at once, full screen and focusable, anchored at
		 * the bottom of parent. Constructing it is enough to show it.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.comment_popupwindow,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			// Showing happens inside the constructor, so onClick creates a new popup on each tap.
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			final EditText edit_comment = (EditText) view.findViewById(R.id.edit_comment);
			final TextView cancle = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			cancle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			// 确定
			final TextView ok = (TextView) view.findViewById(R.id.item_popupwindows_ok);
			ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String content = edit_comment.getText().toString();
					// The submit button reads bean, which is only set once the detail response
					// (case 103) has been handled. No detail yet, a missing key or empty input keeps
					// the popup open with a toast, and nothing is sent.
					if (bean == null || bean.getKey() == null || "".equals(bean.getKey()) || content == null || "".equals(content)) {
						Toast.makeText(ActivityDetailActivity.this, "不能提交空字符",
								Toast.LENGTH_SHORT).show();
					} else {
						// Sends user_id, post_id, type "2", the text and "0". The reply arrives as
						// ADD_COMMENTS, which refreshes the list, and the popup closes right away.
						new AsyncTask_addComment(handler).execute(user_id, post_id, "2",
								content, "0");// 评论内容
						dismiss();
					}
				}

			});
		}
	}

}
