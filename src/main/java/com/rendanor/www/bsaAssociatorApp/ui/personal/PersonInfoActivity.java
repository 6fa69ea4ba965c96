/*
 * Shows the signed-in user's profile as read from the "defaultClient" preferences by CommonUtil:
 * avatar, nickname, username in the phone field, follow and follower counts, and profile text.
 * Nothing is fetched from the server here; the top-left image closes the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

/**
 * 个人资料：当前登录用户
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info);
		((TextView) findViewById(R.id.top_title)).setText("个人资料");
		findViewById(R.id.top_left_img).setOnClickListener(this);
		// When nobody has logged in, each field falls back to its default, such as id "0" and
		// counts "0", so the screen still fills.
		UserBean user = CommonUtil.getSharedPreferences_User(this);
		// The stored photo path is relative and is joined to Commons.API before loading.
		ImageLoader.getInstance().displayImage(Commons.API + user.getPhotoUrl(),
				(ImageView) findViewById(R.id.info_photo), Options.getListOptions());
		((TextView) findViewById(R.id.info_name)).setText(user.getNickName());
		((TextView) findViewById(R.id.info_phone)).setText(user.getUsername());
		((TextView) findViewById(R.id.info_counts)).setText("关注 " + user.getFocusCount() + "   粉丝 " + user.getBefocusCount());
		((TextView) findViewById(R.id.info_profile)).setText(user.getProfile());
	}

	@Override
	public void onClick(View v) {
		// Only the back image is wired to this listener.
		finish();
	}
}
