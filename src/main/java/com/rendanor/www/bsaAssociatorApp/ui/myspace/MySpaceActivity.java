/*
 * Shows the signed-in user's own space. The user bean returned by
 * CommonUtil.getSharedPreferences_User fills the avatar, cover, name, VIP badge and follow counts,
 * and a works query fills up to three work previews. onCreate must bind the annotated views with
 * ButterKnife before initView and initData, because the works handler writes to those bound
 * fields. The userId read here, or "0" when no user is found, is passed to every screen opened
 * from the follow, fans, works and tab buttons. A "0" id skips the works query here and the
 * questions request in MyQuestionActivity.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getMyWorksList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.community.UserActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的地盘
 */
public class MySpaceActivity extends Activity implements View.OnClickListener {
	// 返回
	private ImageView back;
	// 封面
	private ImageView my_cover;
	// 头像
	private CircularImage img_touxiang;
	// 昵称
	private TextView my_name;
	// vip标识
	private ImageView img_vip;
	// 关注 和 粉丝
	private TextView focus_count, befocus_count;
	private LinearLayout lay_focus, lay_fans;
	// 关注和粉丝数量
	private String st_focusCount, st_befocusCount;
	// 个人信息实体
	private UserBean userBean;
	// RadioButton:提问、问答、收藏、动态
	private RadioButton space_question, space_answer, space_collect, space_action;
	// 全部作品
	private TextView all_works;
	// 作品名称
	private TextView work1, work2, work3;
	// 作品图片
	private ImageView work_img1, work_img2, work_img3;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();
	// 个人作品集合
	private ArrayList<CommunityBean> list_mywork = new ArrayList<CommunityBean>();

	private String FILE = "defaultClient";
	private SharedPreferences sp;
	private String isMemory = "";
	private String userId = "0";
	private String userName, nickName, photoUrl, coverUrl;

	/**
	 * These four fields are package-private rather than private, so the generated
	 * MySpaceActivity$$ViewBinder in the same package can assign them.
	 */
	@Bind(R.id.text_space_work)
	TextView textSpaceWork;
    @Bind(R.id.lin_work_img1)
    LinearLayout lin_work_img1;
    @Bind(R.id.lin_work_img2)
    LinearLayout lin_work_img2;
    @Bind(R.id.lin_work_img3)
    LinearLayout lin_work_img3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_space);

		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initData() {
		// 获取用户信息
		userBean = CommonUtil.getSharedPreferences_User(this);
		// With no user bean, every profile view keeps its layout content and userId stays "0".
		if (userBean != null) {
			userId = userBean.getId();
			userName = userBean.getUsername();
			nickName = userBean.getNickName();
			photoUrl = userBean.getPhotoUrl();
			coverUrl = userBean.getCoverUrl();

			// Each image URL is Commons.API followed by the stored path; if loading fails, Glide
			// shows the given error drawable instead.
			Glide.with(MySpaceActivity.this).load(Commons.API + photoUrl).error(R.drawable.person_touxiang)
					.into(img_touxiang);
			Glide.with(MySpaceActivity.this).load(Commons.API + coverUrl).error(R.drawable.person_bg).into(my_cover);

			String profile = userBean.getProfile();
			// The profile text, when it is present and non-empty, is shown in place of the user
			// name.
			if(profile!=null && !"".equals(profile)){
				my_name.setText(profile);
			}else{
				my_name.setText(userName);
			}

			// The VIP badge is made visible only for user type "1"; for other types its visibility
			// is left as the layout set it.
			if ("1".equals(userBean.getUserType())) {
				img_vip.setVisibility(View.VISIBLE);
			}
			// The follow and fans counts are shown as the stored strings, with no number
			// formatting.
			st_focusCount = userBean.getFocusCount();
			st_befocusCount = userBean.getBefocusCount();
			focus_count.setText(st_focusCount);
			befocus_count.setText(st_befocusCount);
			my_name.setClickable(false);
		}
		if(!"0".equals(userId)){
			// 查询作品
			new AsyncTask_getMyWorksList(handler).execute(userId);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String jsonData = (String) msg.obj;
			// Only replies whose what is 106 are handled; a null or empty reply is dropped with no
			// message to the user.
			if (msg.what == 106) {
				if (jsonData != null && !"".equals(jsonData)) {
					CommunityBean gardenBean = new JsonParser<CommunityBean>().parserJsonBean(jsonData,
							CommunityBean.class);
					if ("true".equals(gardenBean.getSuccess())) {
						list_mywork.addAll(new JsonParser().parserJsondata(jsonData,
								CommunityBean.class));
						// textSpaceWork is hidden when there is at least one work and shown when
						// there are none.
						if (list_mywork.size() != 0) {
							textSpaceWork.setVisibility(View.GONE);
							// The loop stops at three or at the list size, whichever comes first,
							// and each pass fills only the slot that matches i. With two works,
							// slots one and two get a title, an image and a visible row, and the
							// third row keeps its layout state.
							for (int i = 0; i < 3 && i < list_mywork.size(); i++) {
								if (i==0&&list_mywork.get(0) != null) {
									work1.setText(list_mywork.get(0).getTitle());
									lin_work_img1.setVisibility(View.VISIBLE);
									Glide.with(MySpaceActivity.this)
											.load(Commons.API + list_mywork.get(0).getPictureUrl())
											.error(R.drawable.moren_zuiping).into(work_img1);
								}
								if (i==1&&list_mywork.get(1) != null) {
									lin_work_img2.setVisibility(View.VISIBLE);
									work2.setText(list_mywork.get(1).getTitle());
									Glide.with(MySpaceActivity.this)
											.load(Commons.API + list_mywork.get(1).getPictureUrl())
											.error(R.drawable.moren_zuiping).into(work_img2);
								}
								if (i==2&&list_mywork.get(2) != null) {
									lin_work_img3.setVisibility(View.VISIBLE);
									work3.setText(list_mywork.get(2).getTitle());
									Glide.with(MySpaceActivity.this)
											.load(Commons.API + list_mywork.get(2).getPictureUrl())
											.error(R.drawable.moren_zuiping).into(work_img3);
								}
							}
						}else{
							textSpaceWork.setVisibility(View.VISIBLE);
						}
					} else {
						// When success is not "true", the server's own message is shown and no
						// preview is touched.
						Toast.makeText(MySpaceActivity.this, gardenBean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		// vip标识和封面
		img_vip = (ImageView) findViewById(R.id.img_vip);
		my_cover = (ImageView) findViewById(R.id.my_cover);
		// 头像
		img_touxiang = (CircularImage) findViewById(R.id.img_touxiang);
		// 昵称
		my_name = (TextView) findViewById(R.id.my_name);
		// 关注和粉丝
		focus_count = (TextView) findViewById(R.id.focus_count);
		befocus_count = (TextView) findViewById(R.id.befocus_count);
		// 返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		// RadioButton:提问、问答、收藏、动态
		space_question = (RadioButton) findViewById(R.id.space_question);
		space_answer = (RadioButton) findViewById(R.id.space_answer);
		space_collect = (RadioButton) findViewById(R.id.space_collect);
		space_action = (RadioButton) findViewById(R.id.space_action);
		// 作品
		all_works = (TextView) findViewById(R.id.all_works);
		all_works.setOnClickListener(this);
		work1 = (TextView) findViewById(R.id.work1);
		work2 = (TextView) findViewById(R.id.work2);
		work3 = (TextView) findViewById(R.id.work3);
		work_img3 = (ImageView) findViewById(R.id.work_img3);
		work_img2 = (ImageView) findViewById(R.id.work_img2);
		work_img1 = (ImageView) findViewById(R.id.work_img1);
		// 粉丝和关注
		lay_fans = (LinearLayout) findViewById(R.id.lay_fans);
		lay_fans.setOnClickListener(this);
		lay_focus = (LinearLayout) findViewById(R.id.lay_focus);
		lay_focus.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all_works:
			// The all-works link and the follow and fans rows all pass the same userId; the two
			// UserActivity launches differ only in their "form" extra, "focus" or "fans".
			intent = new Intent(MySpaceActivity.this, MyWorkActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		// 关注
		case R.id.lay_focus:
			intent = new Intent(MySpaceActivity.this, UserActivity.class);
			intent.putExtra("form", "focus");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		// 粉丝
		case R.id.lay_fans:
			intent = new Intent(MySpaceActivity.this, UserActivity.class);
			intent.putExtra("form", "fans");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;

		}
	};

	// RadioButton:提问、问答、收藏、动态
	public void doClick(View v) {
		// doClick has the public single-View signature that a layout's android:onClick needs. Each
		// of the four tab buttons opens its own screen with the same userId, which
		// MyQuestionActivity reads from its "userId" extra.
		Intent intent;
		switch (v.getId()) {
		case R.id.space_question:
			intent = new Intent(MySpaceActivity.this, MyQuestionActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_answer:
			intent = new Intent(MySpaceActivity.this, MyAnswerActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_collect:
			intent = new Intent(MySpaceActivity.this, MyCollectActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_action:
			intent = new Intent(MySpaceActivity.this, MyActionActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Both lifecycle overrides only call the superclass and add no behavior.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
