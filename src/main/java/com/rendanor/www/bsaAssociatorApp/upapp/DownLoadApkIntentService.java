/*
 * Runs on the IntentService worker thread, one intent at a time. It compares the installed
 * versionCode with the one from the check-version endpoint and stops unless success is "true" and
 * the server's code is higher. It then streams the package to
 * download/bsaAssociatorApp_<versionName>.apk on external storage. Any exception is only logged.
 */
package com.rendanor.www.bsaAssociatorApp.upapp;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.network.HttpUtils;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 检查新版本：后台的版本号比已安装的新时，下载安装包到外部存储的 download 目录
 */
public class DownLoadApkIntentService extends IntentService {
	private static final String TAG = "DownLoadApk";

	public DownLoadApkIntentService() {
		super("DownLoadApkIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			int installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			JSONObject version = JSONObject.parseObject(
					HttpUtils.sendPushRequest(Commons.URL_checkVersion, new HashMap<String, String>()));
			// Example: installed 5 and server 5 stops here, while server 6 downloads; equal codes
			// count as up to date.
			if (!"true".equals(version.getString("success")) || version.getIntValue("versionCode") <= installed) {
				return;
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			dir.mkdirs();
			File apk = new File(dir, "bsaAssociatorApp_" + version.getString("versionName") + ".apk");
			// The url field is a relative path joined to Commons.API.
			InputStream in = new URL(Commons.API + version.getString("url")).openStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			Log.i(TAG, "新版本已下载：" + apk);
		} catch (Exception e) {
			Log.e(TAG, "检查更新失败", e);
		}
	}
}
