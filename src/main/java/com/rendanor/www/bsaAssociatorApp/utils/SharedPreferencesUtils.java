/*
 * Wraps the private "defaultClient" preferences, the same file CommonUtil reads the user from, so
 * keys written here share that namespace with the user fields. Each getInstance call makes a new
 * wrapper, and every write uses commit, which blocks until it is saved.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写用户配置，与登录保存的用户信息同在 "defaultClient" 文件中
 */
public class SharedPreferencesUtils {
	private static final String FILE = "defaultClient";
	private final SharedPreferences sp;

	private SharedPreferencesUtils(Context context) {
		// Using the application context keeps the wrapper from holding on to an activity.
		sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtils getInstance(Context context) {
		return new SharedPreferencesUtils(context);
	}

	/** 没有保存时返回 null */
	public String getStringValue(String key) {
		return sp.getString(key, null);
	}

	/** 没有保存时返回空字符串 */
	public String getStringValue2(String key) {
		return sp.getString(key, "");
	}

	public void putStringValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void putIntValue(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void cleanStringValue(String key) {
		sp.edit().remove(key).commit();
	}
}
