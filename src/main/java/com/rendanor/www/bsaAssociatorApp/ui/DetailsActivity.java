/*
 * Shows a news article's web page. It reads the NewsBean extra "news", puts the bean's title in
 * the top bar, and loads Commons.API plus the bean's HTML path in a WebView. The only click
 * listener is on the back image, and it finishes the activity.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

/**
 * 头条详情：在网页中打开 "news" 的页面
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// The extra must be present, since the next line reads from the bean.
		NewsBean news = (NewsBean) getIntent().getSerializableExtra("news");
		((TextView) findViewById(R.id.top_title)).setText(news.getTitle());
		findViewById(R.id.top_left_img).setOnClickListener(this);
		WebView web = (WebView) findViewById(R.id.details_web);
		// A plain WebViewClient keeps links loading inside this WebView instead of handing them to
		// a browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(Commons.API + news.getHtmlUrl());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
