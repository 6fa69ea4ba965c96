/*
 * Base activity that asks at runtime only for the permissions not yet granted; the results arrive
 * in the activity's permission callback with the given requestCode.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：只申请还没有得到的权限
 */
public class MPermissionsActivity extends BaseActivity {

	public void requestPermission(String[] permissions, int requestCode) {
		// Below API 23 permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT < 23) {
			return;
		}
		List<String> needed = new ArrayList<>();
		for (String permission : permissions) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				needed.add(permission);
			}
		}
		// If all permissions are already granted, no request or callback happens.
		if (!needed.isEmpty()) {
			requestPermissions(needed.toArray(new String[needed.size()]), requestCode);
		}
	}
}
