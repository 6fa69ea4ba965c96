/*
 * Formats the current month using the device's default time zone and locale.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** 当前月份，两位数字，如 "05" */
	public static String mCurrentMonth() {
		return new SimpleDateFormat("MM").format(new Date());
	}
}
