/*
 * Application that keeps a static reference to itself and sets up the global ImageLoader with the
 * list display options as defaults. It also calls UMShareAPI.get once with the application and
 * creates a single SQLHelper for the channel database on first request.
 */
package com.rendanor.www.bsaAssociatorApp.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rendanor.www.bsaAssociatorApp.dao.SQLHelper;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.umeng.socialize.UMShareAPI;

public class AppApplication extends Application {
	private static AppApplication app;
	/** 默认显示（Is_Init）的频道数 */
	public static int channelCount = 0;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getApp returns this instance from here on; before onCreate it returns
		// null.
		app = this;
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(Options.getListOptions()).build());
		UMShareAPI.get(this);
	}

	public static AppApplication getApp() {
		return app;
	}

	/** 频道数据库 */
	public synchronized SQLHelper getSQLHelper() {
		// The method is synchronized, so concurrent first calls still create only one helper.
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
