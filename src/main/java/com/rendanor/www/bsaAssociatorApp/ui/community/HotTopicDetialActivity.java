/*
 * Shows one community topic's detail page. onCreate reads "key" and "userId" from the intent,
 * binds the views and requests the topic through AsyncTask_getTopicDetail. The handler gets that
 * reply under what 1 and fills the header, the follow and favourite icons and the question list.
 * Taps on follow, favourite and the comment box start more network tasks, whose replies return to
 * the same handler under other what codes. Codes 101 and 124 re-request the detail on success, so
 * the list refreshes. Fields shared by these paths carry postId and his_userId from the detail
 * reply, questionId from the tapped row, and the toggle states.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.TopicCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.FocusBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addFocus;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addTopicQuestion;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addTopicReply;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_cancleCollect;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_collect;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getTopicDetail;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.rendanor.www.bsaAssociatorApp.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HotTopicDetialActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Static, so all instances of this activity share it; it holds the follow task that onClick
	 * started last.
	 */
	private static AsyncTask_addFocus ADDFOCUS;
	public static final int ADD_COMMENTS=5;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();
	private CircularImage photo;
	private NoScrollListView lv_comment;
	private ImageView back,guanzhu,zhankai;
	private ImageView cover;
	private TextView guanzhu_count,qianming;
	private TextView myname,Introduction_two,Introduction_all;
	private TextView type;
	private TextView question_count,answer_count;
	private ScrollView scrollView;
	private ImageView img_share;
	/**
	 * Rows shown by lv_comment, indexed by the item-click position. Case 1 of the handler replaces
	 * the list and the adapter together, so positions always match the list the adapter shows.
	 */
	private ArrayList<CommunityBean> list=new ArrayList<CommunityBean>();
	private String userId;
	private TextView edit_comment;
	private RelativeLayout parent;
	private CommunityBean communityBean;
	private String topicId,questionId;
	private ImageView img_favor,img_comment;
	/**
	 * Sent as the last argument of both the collect and the cancel-collect task.
	 */
	private String favor_type="1";
	private CommunityBean community_bean;
	/**
	 * Set from the detail reply and flipped after each successful favourite reply. It decides
	 * whether a favourite tap collects or cancels.
	 */
	private boolean Is_Collection;
	/**
	 * The topic key taken from the detail reply. The popup submit and the favourite tasks send it,
	 * and it stays null until case 1 has run.
	 */
	private String postId;
	private TopicCommentAdapter topicCommentAdapter;
	private String key;
	/**
	 * The topic owner's id. A row tap opens the reply popup only when the current user equals it.
	 */
	private String his_userId;
	private boolean can_reply;
	private Context mContext=null;
	private String share_title;
	private String share_content;
	private String share_img;
	private String share_url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_topic_detial);
		mContext=this;
		ButterKnife.bind(this);
		// Identifies the topic. initData sends no request when it is null or empty, and the page
		// then stays unfilled.
		key=getIntent().getStringExtra("key");
		// The first detail request uses this intent value, because execute takes its arguments
		// when initData calls it. onResume replaces the value right afterwards.
		userId=getIntent().getStringExtra("userId");
		initView();//初始化视图 
		initData(); 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so coming back from LoginActivity picks up the newly stored
		// user id.
		userId=CommonUtil.getSharedPreferences_User(this).getId();
		// Set again on every resume. The listener reads the fields when it runs, so it sees the
		// current list, userId and his_userId.
		lv_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				can_reply = list.get(position).isCan_reply();
				questionId = list.get(position).getId();  
				// Only the topic owner gets a popup, and only for a row whose can_reply is true;
				// every other tap does nothing. Inside this branch userId is already non-null, so
				// the login prompt runs only when userId is "0" and his_userId is also "0".
				if (can_reply && userId != null && userId.equals(his_userId)) {
					if (!"0".equals(userId) && userId != null) {
	 					// can_reply is true on this path, so the popup submits a reply to the
	 					// tapped row's questionId.
	 					popupWindow = new PopupWindows(HotTopicDetialActivity.this, parent,can_reply);
	 				}else{
	 					Toast.makeText(HotTopicDetialActivity.this, "未登录，请登录", Toast.LENGTH_SHORT).show();
	 					Intent intent=new Intent(HotTopicDetialActivity.this,LoginActivity.class);
	 					startActivity(intent);
	 				}
				}
				        
			}
		});
	}
	
 	private void initView() {
 		scrollView=(ScrollView)findViewById(R.id.scrollView);
 		back = (ImageView)findViewById(R.id.back);back.setOnClickListener(this); 
 		cover = (ImageView) findViewById(R.id.cover);
 		guanzhu_count = (TextView) findViewById(R.id.guanzhu_count);
 		qianming = (TextView) findViewById(R.id.qianming);
 		myname = (TextView) findViewById(R.id.myname);
 		Introduction_two= (TextView)findViewById(R.id.Introduction_two);
 		Introduction_all= (TextView)findViewById(R.id.Introduction_all);
 		question_count = (TextView) findViewById(R.id.question_count);
 		type = (TextView) findViewById(R.id.type);
 		answer_count= (TextView)findViewById(R.id.answer_count);
 		 guanzhu=(ImageView) findViewById(R.id.guanzhu);
 		guanzhu.setOnClickListener(this);
 		 zhankai=(ImageView) findViewById(R.id.zhankai);
 		 zhankai.setOnClickListener(this);
 	 	photo = (CircularImage) findViewById(R.id.photo);
 	 	lv_comment=(NoScrollListView)findViewById(R.id.lv_comment); 
 	 	edit_comment=(TextView) findViewById(R.id.edit_comment);
 	 	edit_comment.setOnClickListener(this);
 	 	parent=(RelativeLayout)findViewById(R.id.parent) ;
 	 	img_comment=(ImageView)findViewById(R.id.action_view_comment);
		img_comment.setOnClickListener(this);
 	 	img_favor=(ImageView)findViewById(R.id.action_favor);
 	 	img_favor.setOnClickListener(this);
 	 
 	 	findViewById(R.id.frame_share).setVisibility(View.GONE);
 	}

	
	/**
	 * Starts the single detail request; its reply arrives in the handler as what 1.
	 */
	private void initData() {
		if (key != null && !"".equals(key))
			new AsyncTask_getTopicDetail(handler).execute(userId,key);
	}
	/**
	 * Created during activity construction on the main thread, so messages are handled on the UI
	 * thread. An empty or unreadable reply shows the network-failure toast.
	 */
	Handler handler=new Handler(){	
		 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String response = (String) msg.obj;
			switch (msg.what) {
			case 1://话题详情
				
				// The reply is parsed in two stages: the outer envelope carries the success flag
				// and a data string, and that data string is parsed again into the same bean type.
				communityBean = new JsonParser<CommunityBean>().parserJsonBean(response,CommunityBean.class);
				if(communityBean != null && "true".equals(communityBean.getSuccess()))
				{   
					// When the inner parse yields null, nothing on screen changes and no toast
					// appears.
					communityBean=new JsonParser<CommunityBean>().parserJsonBean(communityBean.getData(), CommunityBean.class);
					if (communityBean != null) {
						share_title=communityBean.getTitle();
						share_content=communityBean.getContent();
						share_img=communityBean.getPictureUrl();
						Is_Collection = communityBean.isCollected();
						if(communityBean.isFocused()){
							guanzhu.setImageResource(R.drawable.img_guanzhu_had);
						}else{
							guanzhu.setImageResource(R.drawable.img_add_guanzhu);
						}
						if(Is_Collection){
							img_favor.setImageResource(R.drawable.img_xin_checked);
						}else{
							img_favor.setImageResource(R.drawable.img_collection_xin);
						}
						postId=communityBean.getKey();
						qianming.setText(communityBean.getContent());
						myname.setText(communityBean.getUserName());
						guanzhu_count.setText(communityBean.getBefocusCount()+ " 关注");
						Introduction_two.setText(communityBean.getProfile());
						Introduction_all.setText(communityBean.getProfile());
						// The expand arrow is hidden when there is no profile text to expand.
						if(communityBean.getProfile()==null||"".equals(communityBean.getProfile())){
							zhankai.setVisibility(View.GONE);
						}else{
							zhankai.setVisibility(View.VISIBLE);
						}
						type.setText(communityBean.getStateStr());
						// The reply gives relative paths, so Commons.API is put in front of them
						// before loading.
						imageLoader.displayImage(Commons.API + communityBean.getPhoto(), photo, options);
						imageLoader.displayImage(Commons.API + communityBean.getCover(), cover, options);
						question_count.setText( communityBean.getQuestionCount()+"提问");
						answer_count.setText( communityBean.getReplyCount()+"回复");
						his_userId=communityBean.getUserId();
						// questionList is a JSON array string. When it parses to null, the
						// existing adapter and the list it shows stay attached.
						ArrayList<CommunityBean> questions = (ArrayList<CommunityBean>) JSONObject.parseArray(communityBean.getQuestionList(), CommunityBean.class);
						if (questions != null) { 
							list = questions;
							topicCommentAdapter = new TopicCommentAdapter(HotTopicDetialActivity.this, list); 
							lv_comment.setAdapter(topicCommentAdapter);	
							// The question list sits inside a ScrollView, so after the rows are
							// replaced the page scrolls back to the top.
							scrollView.smoothScrollTo(0,0);
						} 
					}

				}
				else
				{
					Toast.makeText(HotTopicDetialActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
				
				break;
			// Cases 125 and 126 run the same code. On success they flip Is_Collection locally and
			// do not read the state from the reply. A failed reply leaves the icon as it was.
			case 125://收藏状态切换
				dismissLoading();
				community_bean = new JsonParser<CommunityBean>().parserJsonBean(response,CommunityBean.class);
				if (community_bean == null) {
					Toast.makeText(HotTopicDetialActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else if("true".equals(community_bean.getSuccess())){
					Toast.makeText(HotTopicDetialActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
					Is_Collection=!Is_Collection;
					if(Is_Collection){
						img_favor.setImageResource(R.drawable.img_xin_checked);
					}else{
						img_favor.setImageResource(R.drawable.img_collection_xin);
					}
				}else{
					Toast.makeText(HotTopicDetialActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 126://收藏状态切换
				dismissLoading();
				community_bean = new JsonParser<CommunityBean>().parserJsonBean(response,CommunityBean.class);
				if (community_bean == null) {
					Toast.makeText(HotTopicDetialActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else if("true".equals(community_bean.getSuccess())){
					Toast.makeText(HotTopicDetialActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
					Is_Collection=!Is_Collection;
					if(Is_Collection){
						img_favor.setImageResource(R.drawable.img_xin_checked);
					}else{
						img_favor.setImageResource(R.drawable.img_collection_xin);
					}
				}else{
					Toast.makeText(HotTopicDetialActivity.this, community_bean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			
			case 101://提交成功后刷新详情
				// communityBean now holds the submission reply, not the topic, until the refreshed
				// detail comes back as what 1. The follow tap reads its focus flag in the
				// meantime.
				communityBean = new JsonParser<CommunityBean>().parserJsonBean(response,CommunityBean.class);
				if (communityBean == null) {
					Toast.makeText(HotTopicDetialActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else if("true".equals(communityBean.getSuccess())){
				Toast.makeText(HotTopicDetialActivity.this, communityBean.getMessage(), Toast.LENGTH_SHORT).show();
				new AsyncTask_getTopicDetail(handler).execute(userId,key);
				}else{
					Toast.makeText(HotTopicDetialActivity.this, communityBean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Same handling as 101: on success the reply message is shown, then the detail is
			// fetched again with the current userId and key.
			case 124://提交成功后刷新详情
				communityBean = new JsonParser<CommunityBean>().parserJsonBean(response,CommunityBean.class);
				if (communityBean == null) {
					Toast.makeText(HotTopicDetialActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else if("true".equals(communityBean.getSuccess())){
				Toast.makeText(HotTopicDetialActivity.this, communityBean.getMessage(), Toast.LENGTH_SHORT).show();
				new AsyncTask_getTopicDetail(handler).execute(userId,key);
				}else{
					Toast.makeText(HotTopicDetialActivity.this, communityBean.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break; 
			// Case 1011 marks communityBean as followed and case 1012 marks it unfollowed, so the
			// next follow tap in onClick sends the opposite opt.
			case 1011:
				if (response == null || "".equals(response)) {
					Toast.makeText(mContext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					FocusBean focusBean = new JsonParser<FocusBean>().parserJsonBean(response, FocusBean.class);
					if (focusBean.isSuccess()) {
						guanzhu.setImageResource(R.drawable.img_guanzhu_had);
						communityBean.setIsFocused(true); 
						Toast.makeText(mContext, focusBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, focusBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 1012:
				if (response == null || "".equals(response)) {
					Toast.makeText(mContext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
				} else {
					FocusBean focusBean = new JsonParser<FocusBean>().parserJsonBean(response, FocusBean.class);
					if (focusBean.isSuccess()) {
						guanzhu.setImageResource(R.drawable.img_add_guanzhu);
						communityBean.setIsFocused(false); 
						Toast.makeText(mContext, focusBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, focusBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:break;
			}
		}
	};

	/**
	 * Expanded state of the profile text. It starts collapsed, and the zhankai tap flips it.
	 */
	boolean display=false;	
	/**
	 * Sizes a ListView to show all of its rows. Each row is measured with a zero, unspecified
	 * spec; the heights are summed, and one divider for each gap plus margin is added. Example: 3
	 * rows of 100px, divider 2px, margin 10 gives 300 + 2*2 + 10 = 314.
	 */
	public static void setListViewHeightBasedOnChildren1(ListView listView, int margin) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		 
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1))+margin;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * Same measurement as the method above without a margin. With 3 rows of 100px and a 2px
	 * divider the height is 304.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	/**
	 * Holds the popup opened last; every opening builds a new instance.
	 */
	private PopupWindows popupWindow;
	
	/**
	 * 评论输入框
	 *
	 */
	public class PopupWindows extends PopupWindow {
		/**
		 * Input popup that shows itself at the bottom of parent as soon as it is built. It fills
		 * the screen and is focusable so the EditText can take typing. With can_reply it sends a
		 * reply to questionId; without it, it sends a new question on postId.
		 */
		public PopupWindows(final Context mContext, View parent, final boolean can_reply) {
			final View view = View.inflate(mContext, R.layout.comment_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			final EditText edit_comment=(EditText) view.findViewById(R.id.edit_comment);
			TextView item_popupwindows_cancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
			item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			TextView item_popupwindows_ok = (TextView) view.findViewById(R.id.item_popupwindows_ok);
			item_popupwindows_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String data = edit_comment.getText().toString();
					if (can_reply) {
						// A reply needs text, postId and questionId. The same toast covers ids
						// that are still missing because the detail has not loaded yet.
						if (TextUtils.isEmpty(data) ||  TextUtils.isEmpty(postId)||TextUtils.isEmpty(questionId)) {
							Toast.makeText(HotTopicDetialActivity.this, "不能提交空字符", Toast.LENGTH_SHORT).show();
							return;
						} else {
							// Arguments go in the order user, post, text, "1", question. The popup
							// closes only once a task has started; after a rejected submit it
							// stays open for editing.
							new AsyncTask_addTopicReply(handler).execute(userId, postId, data, "1",questionId);
							dismiss();
						}
					} else {
						// A question needs only postId and text, because it is not tied to a row.
						if (postId == null || "".equals(postId) || data == null || "".equals(data)) {
							Toast.makeText(HotTopicDetialActivity.this, "不能提交空字符", Toast.LENGTH_SHORT).show();
							return;
						} else {
							new  AsyncTask_addTopicQuestion(handler).execute(userId, postId, data, "1");
							dismiss();
						}
					}
				}
			});
		}

	}

 

 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
	    finish();
			break; 
		case R.id.edit_comment://评论框
			// A null userId or "0" counts as not logged in, so the comment box sends the user to
			// LoginActivity.
			if (!"0".equals(userId) && userId != null) {	
				popupWindow = new PopupWindows(this, parent,false);
			}else{
				Toast.makeText(this, "用户未登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.action_favor:
			// Is_Collection chooses the task, and the reply (125 or 126) flips the icon.
			if(Is_Collection){
				new AsyncTask_cancleCollect(handler).execute(userId, "1", postId, favor_type);
			}else{
				new AsyncTask_collect(handler).execute(userId, "1", postId, favor_type);
			}
			break ;
		case R.id.guanzhu:
			if(!"0".equals(userId)&&userId!=null){
				String opt = "";
				// The follow direction comes from communityBean, which case 1 fills. A tap before
				// the detail arrives does nothing.
				if (communityBean == null) {
					break;
				}
				// The direction follows the flag from the detail reply: not followed sends
				// "focus", followed sends "nofocus".
				if (!communityBean.isFocused()) {
					opt = "focus";
				} else {
					opt = "nofocus";
				}
				// The target of the follow is the topic owner's id taken from communityBean, not
				// his_userId.
				ADDFOCUS = (AsyncTask_addFocus) new AsyncTask_addFocus(handler).execute(userId, communityBean.getUserId(), opt);
			}else{
				Intent intent=new Intent(mContext,LoginActivity.class);
				mContext.startActivity(intent);
				Toast.makeText(mContext, "未登录，请登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.zhankai: 
			// Each tap swaps which profile view is visible and the arrow icon. Starting collapsed,
			// the first tap shows Introduction_all.
			display=!display;
			if(display){
				Introduction_two.setVisibility(View.GONE);
				Introduction_all.setVisibility(View.VISIBLE);
				zhankai.setImageResource(R.drawable.img_qikan_shouqi);
			}else{
				Introduction_two.setVisibility(View.VISIBLE);
				Introduction_all.setVisibility(View.GONE);
				zhankai.setImageResource(R.drawable.img__qikan_zhankai);
			}
			break;
		default:break;
		}
	}
	
 	 
	
 }
