/*
 * Sets the fullscreen window flag, so the status bar is hidden for that activity's window.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.app.Activity;
import android.view.WindowManager;

public class StatuBarUtil {

	public static void hideStatusBar(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
