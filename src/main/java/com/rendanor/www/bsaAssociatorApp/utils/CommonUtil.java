/*
 * Rebuilds the logged-in user from the private "defaultClient" preferences, the same file
 * SharedPreferencesUtils writes.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendanor.www.bsaAssociatorApp.bean.UserBean;

public class CommonUtil {

	/**
	 * 登录时保存在 "defaultClient" 中的用户；未登录时 id 为 "0"
	 */
	public static UserBean getSharedPreferences_User(Context context) {
		SharedPreferences sp = context.getSharedPreferences("defaultClient", Context.MODE_PRIVATE);
		// A new UserBean is made on each call, and edits to it are not written back.
		UserBean user = new UserBean();
		user.setId(sp.getString("id", "0"));
		user.setUsername(sp.getString("username", ""));
		user.setNickName(sp.getString("nickName", ""));
		user.setPhone(sp.getString("phone", ""));
		user.setPhotoUrl(sp.getString("photoUrl", ""));
		user.setCoverUrl(sp.getString("coverUrl", ""));
		user.setProfile(sp.getString("profile", ""));
		user.setUserType(sp.getString("userType", ""));
		// Counts are stored as strings and default to "0", so they show as 0 when unset.
		user.setFocusCount(sp.getString("focusCount", "0"));
		user.setBefocusCount(sp.getString("befocusCount", "0"));
		return user;
	}
}
