/*
 * Builds Universal Image Loader options that show one placeholder drawable while loading, for an
 * empty URI and on failure, and cache images both in memory and on disk. Each call builds a new
 * options object.
 */
package com.rendanor.www.bsaAssociatorApp.tools;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rendanor.www.bsaAssociatorApp.R;

/**
 * 列表图片的显示配置
 */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
