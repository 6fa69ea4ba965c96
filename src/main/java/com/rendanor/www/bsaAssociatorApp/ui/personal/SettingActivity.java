/*
 * Settings screen that shows the app's version name and current cache size. delete_cache clears
 * all cache and refreshes the size label. delete_cache is public and takes a View, a signature
 * that a layout's android:onClick attribute can bind to.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.utils.DataCleanManager;

public class SettingActivity extends Activity implements View.OnClickListener{
	private TextView title;
	private ImageView back;
	private TextView cache;
	private int cacaheSize;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mContext = this;
		initView();
		initData();
		// The version name is appended to the label's existing text. If the package lookup fails,
		// only a stack trace is printed and the label is left as it was.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			((TextView) findViewById(R.id.vision)).append(packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private void initData() {
		try {
			// Any exception while measuring the cache leaves the label with its layout text.
			cache.setText(DataCleanManager.getTotalCacheSize(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		cache = (TextView) findViewById(R.id.huancun);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("设置");
		
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img:
			finish();
			break;
		}
	}
	/**
	 * 删除缓存
	 * @param view
	 * @throws Exception
	 */
	public void delete_cache(View view) throws Exception{
		// The cache is cleared first and then re-measured, so the label shows what remains.
		// Exceptions from either call propagate to the click caller.
		DataCleanManager.clearAllCache(mContext);
		cache.setText(DataCleanManager.getTotalCacheSize(mContext));
	}
}
