/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.app.AppApplication;

public class ToastUtils {

	public static void showToast(String msg) {
		Toast.makeText(AppApplication.getApp(), msg, Toast.LENGTH_SHORT).show();
	}
}
