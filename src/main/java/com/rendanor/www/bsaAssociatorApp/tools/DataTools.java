/*
 * Converts dip to pixels using the screen density and rounds by adding 0.5 before truncating. For
 * example, at density 3.0, 10.2dp gives 30.6 + 0.5, which truncates to 31.
 */
package com.rendanor.www.bsaAssociatorApp.tools;

import android.content.Context;

public class DataTools {

	public static int dip2px(Context context, float dipValue) {
		return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
