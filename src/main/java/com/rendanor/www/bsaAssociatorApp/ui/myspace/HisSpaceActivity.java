/*
 * Shows another user's profile, passed in as a serialized "user" extra, and previews up to three
 * of that user's works. onCreate binds the annotated fields, looks up the other views in initView,
 * and then initData fills in the name, counts, avatar and cover. initData also starts
 * AsyncTask_getHisWorksList with the logged-in id and the profile id. The task reports back
 * through handler, which parses a message with what 106 into list_mywork and fills the three
 * preview rows, or shows the no-works text. onClick and doClick open the related screens, each
 * passing on userId.
 */
package com.rendanor.www.bsaAssociatorApp.ui.myspace;

import android.app.Activity;
import android.content.Intent;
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
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHisWorksList;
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

public class HisSpaceActivity extends Activity implements View.OnClickListener {
	private ImageView img_vip, my_cover;
	private CircularImage img_touxiang;
	private TextView my_name, focus_count, befocus_count, all_works, work1,
			work2, work3;
	private ImageView back;
	private RadioButton space_question, space_answer, space_collect,
			space_action;
	private ImageView work_img1, work_img2, work_img3;
	@Bind(R.id.text_space_work)
	TextView textSpaceWork;
	@Bind(R.id.lin_work_img1)
	LinearLayout lin_work_img1;
	@Bind(R.id.lin_work_img2)
	LinearLayout lin_work_img2;
	@Bind(R.id.lin_work_img3)
	LinearLayout lin_work_img3;
	/**
	 * Filled only by handler and never cleared, so each successful reply appends to whatever is
	 * already there.
	 */
	private ArrayList<CommunityBean> list_mywork = new ArrayList<CommunityBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();

	private CommunityBean user;
	/**
	 * Id of the profile being shown, taken from the user extra; it stays null when the extra is
	 * missing, and the click handlers then pass null on.
	 */
	private String userId;
	private LinearLayout lay_fans, lay_focus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_space);
		// Must follow setContentView, since the bound views are looked up in the inflated layout.
		ButterKnife.bind(this);
		// initView must run before initData, because initData writes into the views that initView
		// looks up.
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		user = (CommunityBean) intent.getSerializableExtra("user");

		String loginUserId = CommonUtil.getSharedPreferences_User(
				HisSpaceActivity.this).getId();

		if (user != null) {
			userId = user.getId();

			// The profile field is preferred as the displayed name; a null or empty value falls
			// back to the user name.
			String  nickName =user.getProfile();
			if (nickName!=null&&!nickName.isEmpty()) {
				my_name.setText(nickName);
			}else {
				my_name.setText(user.getUserName());
			}

			focus_count.setText(user.getFocusCount());
			befocus_count.setText(user.getBefocusCount());
			// The photo and cover paths are appended to Commons.API; if a load fails, Glide shows
			// the given local drawable instead.
			Glide.with(HisSpaceActivity.this)
					.load(Commons.API + user.getPhoto())
					.error(R.drawable.person_touxiang).into(img_touxiang);
			Glide.with(HisSpaceActivity.this)
					.load(Commons.API + user.getCover())
					.error(R.drawable.person_bg).into(my_cover);
			// The works request is sent only when the profile id is not "0" and a logged-in id
			// exists that is not "0"; otherwise the preview rows keep their layout state.
			if (!"0".equals(userId) && loginUserId != null
					&& !"0".equals(loginUserId)) {
				// The last two arguments sit where HisWorkActivity passes start and length, so
				// this asks for the first three works starting at offset 0.
				new AsyncTask_getHisWorksList(handler).execute(loginUserId, userId, "1", "0", "3");

			}

		}

	}

	private void initView() {
		img_vip = (ImageView) this.findViewById(R.id.img_vip);
		my_cover = (ImageView) this.findViewById(R.id.my_cover);
		img_touxiang = (CircularImage) this.findViewById(R.id.img_touxiang);
		my_name = (TextView) this.findViewById(R.id.my_name);
		focus_count = (TextView) this.findViewById(R.id.focus_count);
		befocus_count = (TextView) this.findViewById(R.id.befocus_count);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		space_question = (RadioButton) this.findViewById(R.id.space_question);
		space_answer = (RadioButton) this.findViewById(R.id.space_answer);
		space_collect = (RadioButton) this.findViewById(R.id.space_collect);
		space_action = (RadioButton) this.findViewById(R.id.space_action);
		all_works = (TextView) this.findViewById(R.id.all_works);
		all_works.setOnClickListener(this);
		work1 = (TextView) this.findViewById(R.id.work1);
		work2 = (TextView) this.findViewById(R.id.work2);
		work3 = (TextView) this.findViewById(R.id.work3);

		work_img3 = (ImageView) this.findViewById(R.id.work_img3);
		work_img2 = (ImageView) this.findViewById(R.id.work_img2);
		work_img1 = (ImageView) this.findViewById(R.id.work_img1);
		lay_fans = (LinearLayout) this.findViewById(R.id.lay_fans);
		lay_fans.setOnClickListener(this);
		lay_focus = (LinearLayout) this.findViewById(R.id.lay_focus);
		lay_focus.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.lay_focus:
			intent = new Intent(this, UserActivity.class);
			intent.putExtra("form", "focus");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.lay_fans:
			intent = new Intent(this, UserActivity.class);
			intent.putExtra("form", "fans");
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.all_works:
			intent = new Intent(this, HisWorkActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Opens the screen for the tapped space tab with the profile's userId; ids not listed here do
	 * nothing.
	 */
	public void doClick(View v) {
		Intent intent;
	
		switch (v.getId()) {

		case R.id.space_action:
			intent = new Intent(this, MyActionActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_answer:
			intent = new Intent(this, MyAnswerActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_collect:
			intent = new Intent(this, MyCollectActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		case R.id.space_question:
			intent = new Intent(this, MyQuestionActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Created as a field initialiser, so it exists before initData hands it to the task; only what
	 * 106 is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The cast runs for every message, so whatever posts here must put a String or null in
			// obj.
			String json = (String) msg.obj;
			switch (msg.what) {
			case 106:
				// Null or empty JSON is dropped silently: no toast, and the no-works text keeps
				// its layout state.
				if (json != null && !json.isEmpty()) {
					JsonParser<CommunityBean> p_bean = new JsonParser<CommunityBean>();
					// The same JSON is parsed twice: once as a single bean for the success flag
					// and message, then as the list of entries.
					CommunityBean bean = p_bean.parserJsonBean(json,
							CommunityBean.class);
					String success = bean.getSuccess();
					if ("true".equals(success)) {
						JsonParser<CommunityBean> p_data = new JsonParser<CommunityBean>();
						ArrayList<CommunityBean> qa_item =
								(ArrayList<CommunityBean>) p_data.parserJsondata(json, CommunityBean.class);
						// Appended rather than replaced, so a second 106 message would add to the
						// earlier entries before the rows are filled.
						list_mywork.addAll(qa_item);
						if (list_mywork.size() != 0) {
							textSpaceWork.setVisibility(View.GONE);
							// show at most the first three works
							int length = 3;
							// Example: with 2 works, length becomes 2, so rows one and two are
							// filled and row three stays as laid out.
							if (length > list_mywork.size()) {
								length = list_mywork.size();
							}
							// Each pass matches exactly one index check, so the loop fills rows 0
							// to length-1 in order; a null entry leaves its row hidden.
							for (int i = 0; i < length; i++) {
								if (i == 0
										&& list_mywork.get(0) != null) {
									work1.setText(list_mywork.get(0).getTitle());
									lin_work_img1.setVisibility(View.VISIBLE);
									Glide.with(HisSpaceActivity.this)
											.load(Commons.API
													+ list_mywork.get(0).getPictureUrl())
											.error(R.drawable.moren_zuiping)
											.into(work_img1);
								}
								if (i == 1
										&& list_mywork.get(1) != null) {
									lin_work_img2.setVisibility(View.VISIBLE);
									work2.setText(list_mywork.get(1).getTitle());
									Glide.with(HisSpaceActivity.this)
											.load(Commons.API
													+ list_mywork.get(1).getPictureUrl())
											.error(R.drawable.moren_zuiping)
											.into(work_img2);
								}
								if (i == 2
										&& list_mywork.get(2) != null) {
									lin_work_img3.setVisibility(View.VISIBLE);
									work3.setText(list_mywork.get(2).getTitle());
									Glide.with(HisSpaceActivity.this)
											.load(Commons.API
													+ list_mywork.get(2).getPictureUrl())
											.error(R.drawable.moren_zuiping)
											.into(work_img3);
								}

							}
						} else {
							// A successful reply with no works shows the no-works text instead of
							// the rows.
							textSpaceWork.setVisibility(View.VISIBLE);
						}

					} else {
						// When success is not "true", the server's message is shown and no rows
						// change.
						Toast.makeText(HisSpaceActivity.this,
								bean.getMessage(), Toast.LENGTH_SHORT).show();
					}

				}

				break;

			}
			super.handleMessage(msg);
		}
	};
}
