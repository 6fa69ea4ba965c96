/*
 * Measures and empties the app's internal and external cache folders; sizes are summed recursively
 * and formatted as B, KB or MB.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存（内部与外部缓存目录）的大小与清除
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null when external storage is unavailable, and
		// getFolderSize counts that as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		return getFormatSize(size);
	}

	public static void clearAllCache(Context context) {
		for (File dir : new File[] { context.getCacheDir(), context.getExternalCacheDir() }) {
			// Only the children are deleted, so the cache folders themselves remain.
			File[] children = dir == null ? null : dir.listFiles();
			if (children != null) {
				for (File child : children) {
					FileUtill.delete(child);
				}
			}
		}
	}

	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] children = file.listFiles();
		if (children == null) {
			// listFiles returns null for a plain file, so the file's own length is used.
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += getFolderSize(child);
		}
		return size;
	}

	private static String getFormatSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Example: 1536 bytes gives "1.50KB", and 1048576 bytes gives "1.00MB".
			return String.format("%.2fKB", size / 1024.0);
		}
		return String.format("%.2fMB", size / (1024.0 * 1024));
	}
}
