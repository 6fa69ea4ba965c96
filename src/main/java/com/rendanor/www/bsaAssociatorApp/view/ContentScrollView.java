/*
 * Plain ScrollView subclass with only the attribute constructor, so it can only be created with
 * attributes, as when inflated from a layout.
 */
package com.rendanor.www.bsaAssociatorApp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 书架的滚动容器
 */
public class ContentScrollView extends ScrollView {

	public ContentScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
