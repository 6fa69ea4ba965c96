/*
 * Shows a title, an author-and-time line, an optional image and an HTML body for either of two
 * bean types. show maps both onto the same four fields. The "bean" extra wins when both extras are
 * present; with neither, only the top title appears.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;

/**
 * 图文详情：首页的内容（"bean"）或社区的作品（"community_bean"）
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		((TextView) findViewById(R.id.top_title)).setText("详情");
		findViewById(R.id.top_left_img).setOnClickListener(this);
		NewsBean bean = (NewsBean) getIntent().getSerializableExtra("bean");
		CommunityBean work = (CommunityBean) getIntent().getSerializableExtra("community_bean");
		// Both bean types are passed to show as the same four strings, so the display code lives
		// in one place.
		if (bean != null) {
			// Author and time are joined by two spaces.
			show(bean.getTitle(), bean.getAuthor() + "  " + bean.getAdd_Time(), bean.getImage_Url1(),
					bean.getIntroduction());
		} else if (work != null) {
			show(work.getTitle(), work.getUserName() + "  " + work.getAddTimeStr(), work.getPictureUrl(),
					work.getContent());
		}
	}

	private void show(String title, String info, String image, String content) {
		((TextView) findViewById(R.id.news_title)).setText(title);
		((TextView) findViewById(R.id.news_info)).setText(info);
		// The image view is touched only when there is a path. The path is appended to Commons.API
		// to form the URL.
		if (!TextUtils.isEmpty(image)) {
			ImageView imageView = (ImageView) findViewById(R.id.news_image);
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(Commons.API + image, imageView, Options.getListOptions());
		}
		TextView contentView = (TextView) findViewById(R.id.news_content);
		// Null content becomes an empty string. MxgsaTagHandler gets the tags that Html does not
		// handle itself, and no image getter is given.
		contentView.setText(Html.fromHtml(content == null ? "" : content, null, new MxgsaTagHandler(this)));
		// Makes links in the HTML body respond to taps.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
