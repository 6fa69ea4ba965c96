/*
 * Turns a "yyyy-MM-dd HH:mm:ss" time into minutes, hours or days ago, or into its date part after
 * 30 days. Unparseable input is returned as given, and null becomes an empty string.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 把 "yyyy-MM-dd HH:mm:ss" 的时间显示为距今多久
 */
public class RelativeDateFormat {
	private static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

	public static String bteween(String time) {
		try {
			long delta = System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			if (delta < MINUTE) {
				return "刚刚";
			} else if (delta < HOUR) {
				// Example: a delta of 150000 ms is 2 whole minutes and shows as "2分钟前".
				return delta / MINUTE + "分钟前";
			} else if (delta < DAY) {
				return delta / HOUR + "小时前";
			} else if (delta < 30 * DAY) {
				return delta / DAY + "天前";
			}
			// The first ten characters are the yyyy-MM-dd part of the input.
			return time.substring(0, 10);
		} catch (ParseException | NullPointerException e) {
			return time == null ? "" : time;
		}
	}
}
