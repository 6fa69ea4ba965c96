/*
 * Thin wrapper that writes an error-level message to the Android log.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.util.Log;

public class LogUtil {

	public static void loge(String tag, String msg) {
		Log.e(tag, msg);
	}
}
