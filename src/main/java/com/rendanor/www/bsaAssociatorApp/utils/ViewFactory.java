/*
 * Builds a center-cropped ImageView for one carousel page, tags it with its url, and starts
 * ImageLoader loading that url into it asynchronously.
 */
package com.rendanor.www.bsaAssociatorApp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.tools.Options;

/**
 * 轮播图的图片
 */
public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setTag(url);
		ImageLoader.getInstance().displayImage(url, imageView, Options.getListOptions());
		return imageView;
	}
}
