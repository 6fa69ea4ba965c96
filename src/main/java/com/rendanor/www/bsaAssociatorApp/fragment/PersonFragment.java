/*
 * Builds the personal-center screen. onCreateViewLazy inflates the layout and makes the fragment
 * the click listener for every entry. onFragmentStartLazy reloads the stored user and fills in the
 * name and photo. onClick opens the screen for the tapped entry. ENTRIES and SCREENS are parallel
 * arrays, and isLogin checks the user field on each click, so a logged-out user is sent to
 * LoginActivity whichever entry they tap.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.ActivitiesActivity;
import com.rendanor.www.bsaAssociatorApp.ui.CopyrightActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.RegistrationActivity;
import com.rendanor.www.bsaAssociatorApp.ui.myspace.MySpaceActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MessageActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.MyOrderActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.PersonInfoActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.SettingActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShenfenActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;

/**
 * 我的：当前用户与个人中心的各个入口；未登录时点击进入登录
 */
public class PersonFragment extends LazyFragment implements View.OnClickListener {
	/**
	 * Each id here pairs by index with the activity at the same position in SCREENS, so both
	 * arrays must keep the same length and order.
	 */
	private static final int[] ENTRIES = { R.id.person_header, R.id.person_space, R.id.person_message,
			R.id.person_cart, R.id.person_order, R.id.person_identify, R.id.person_copyright,
			R.id.person_registration, R.id.person_activities, R.id.person_setting };
	private static final Class<?>[] SCREENS = { PersonInfoActivity.class, MySpaceActivity.class,
			MessageActivity.class, ShoppingCartActivity.class, MyOrderActivity.class, ShenfenActivity.class,
			CopyrightActivity.class, RegistrationActivity.class, ActivitiesActivity.class, SettingActivity.class };
	/**
	 * Reloaded on every fragment start; null, or an id of "0", counts as logged out.
	 */
	private UserBean user;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_person);
		for (int id : ENTRIES) {
			// Every id must exist in fragment_person, or findViewById returns null and this call
			// throws.
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		// The user is read again on each start, so coming back from LoginActivity or
		// PersonInfoActivity shows the current name and photo.
		user = CommonUtil.getSharedPreferences_User(getActivity());
		TextView name = (TextView) findViewById(R.id.person_name);
		if (isLogin()) {
			// A null or empty nickname falls back to the username.
			name.setText(TextUtils.isEmpty(user.getNickName()) ? user.getUsername() : user.getNickName());
			ImageLoader.getInstance().displayImage(Commons.API + user.getPhotoUrl(),
					(ImageView) findViewById(R.id.person_photo), Options.getListOptions());
		} else {
			name.setText("点击登录");
		}
	}

	private boolean isLogin() {
		return user != null && !"0".equals(user.getId());
	}

	@Override
	public void onClick(View v) {
		Class<?> screen = LoginActivity.class;
		// When logged out, the loop condition skips the search and LoginActivity stays the target.
		// Every wired view is in ENTRIES, so a logged-in tap always finds its screen.
		for (int i = 0; i < ENTRIES.length && isLogin(); i++) {
			if (ENTRIES[i] == v.getId()) {
				screen = SCREENS[i];
			}
		}
		startActivity(new Intent(getActivity(), screen));
	}
}
