package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.tools.Options;

/**
 * 显示本地图片：有缩略图用缩略图，否则用原图
 */
public class ImageDisplayer {
	private static ImageDisplayer instance;

	/**
	 * Because this is synchronized, concurrent first calls still create a single instance.
	 */
	public static synchronized ImageDisplayer getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDisplayer();
		}
		return instance;
	}

	public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
		// A null or empty thumbnail path falls back to the source path.
		String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		ImageLoader.getInstance().displayImage("file://" + path, imageView, Options.getListOptions());
	}
}
