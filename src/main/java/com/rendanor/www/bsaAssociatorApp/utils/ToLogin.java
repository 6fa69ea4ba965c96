/*
 * Starts the given login activity, building the Intent from context and launching it from
 * activity.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ToLogin {

	/** 打开登录页 */
	public static void toLogin(Context context, Activity activity, Class<?> loginActivity) {
		activity.startActivity(new Intent(context, loginActivity));
	}
}
