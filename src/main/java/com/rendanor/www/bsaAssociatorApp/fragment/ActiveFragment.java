/*
 * Shows the activity web page in a WebView inside a pull-to-refresh layout, passing the stored
 * user's id and token as query parameters. When no user is stored, it loads the same page with
 * empty parameters. The page loads once when the view is built in initView and again on every lazy
 * resume through initData. Each of these re-reads the stored user. Links that contain
 * "js-call:login" open the login screen instead of navigating.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.shizhefei.fragment.LazyFragment;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * 活动
 *	
 *
 */
public class ActiveFragment extends LazyFragment {
	private SwipeRefreshLayout swipeLayout;
	private WebView mWebView;
	private UserBean userBean;
	/**
	 * Starts as "0", which both load paths treat as "no user". If a later read finds no stored
	 * user, the previous id is kept.
	 */
	private String userId = "0";
	private String token;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_active);
        initView();
        
    }
	
	private void initView() {
		mWebView = (WebView) findViewById(R.id.web_active);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorSchemeColors(getResources().getColor(
				R.color.holo_blue_bright), getResources().getColor(
				R.color.holo_green_light), getResources().getColor(
				R.color.holo_orange_light), getResources().getColor(
				R.color.holo_red_light));
		swipeLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A refresh asks the network, not the cached copy.
						mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
						// Reloads whatever page is showing. The spinner is turned off by the
						// chrome client once progress reaches 100. The no-cache mode set above
						// stays in force for later loads, because nothing here sets it back.
						mWebView.loadUrl(mWebView.getUrl());

					}
				});
		WebSettings setting= mWebView.getSettings();
		// 设置支持JavaScript
		setting.setJavaScriptEnabled(true);
		// 设置支持缩放
		setting.setSupportZoom(true);
		// 设置缓存
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		setting.setDomStorageEnabled(true);

		// 一些缓存信息
		setting.setAppCacheMaxSize(1024 * 1024 * 8);
		 setting.setAllowFileAccess(true);

		setting.setAppCacheEnabled(true);
		// Stores the app cache in the activity's cache directory, so this needs the fragment to be
		// attached.
		setting.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
		setting.setDatabaseEnabled(true);
		
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("TAG", "URL:"+url);
				// Returning true on both branches means the WebView never navigates by itself. A
				// login marker starts LoginActivity, and every other URL is loaded into this same
				// view.
				if (url.contains("js-call:login")) {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}else {
					view.loadUrl(url);
				}
				return true;
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// Load progress ends at 100, which stops the refresh indicator whether or not a
				// swipe started the load.
				if (progress >= 100) {
					swipeLayout.setRefreshing(false);
				}
			}
		});
		
		 // With no stored user, userId keeps its earlier value and token stays unset.
		 userBean=CommonUtil.getSharedPreferences_User(getActivity());
		 if (userBean!=null) {
			 userId=userBean.getId();
			 token=SharedPreferencesUtils.getInstance(getActivity()).getStringValue("token");
			
		}
		// "0" marks an anonymous visitor, so the page gets empty token and userid parameters.
		if ("0".equals(userId)||userId==null) {
			mWebView.loadUrl("http://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=&userid=");
		}else {
			Log.i("TAG", "?token=***&userid="+userId); 
			mWebView.loadUrl("https://www.opera-hub.example/bsa_contents/h5/activity/index.html?token="+token+"&userid="+userId);
			Log.e("WebUrl", "========WebUrl======="+"https://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=***&userid="+userId);
		}
	
	}
	
	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Reloading on each resume lets the page reflect a login made in LoginActivity once the
		// user returns here.
		initData();
	}

	private void initData() {
		Log.i("TAG", "initData");
		userBean=CommonUtil.getSharedPreferences_User(getActivity());
		 if (userBean!=null) {
			 userId=userBean.getId();
			 // Reads the token through getStringValue2 with DeviceConfig.context, unlike initView,
			 // which uses getStringValue with the activity.
			 token=SharedPreferencesUtils.getInstance(DeviceConfig.context).getStringValue2("token");
			
		}
		if ("0".equals(userId)||userId==null) {
			mWebView.loadUrl("http://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=&userid=");
			Log.e("WebUrl if", "========WebUrl======="+"http://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=&userid=");
		}else {
			Log.i("TAG", "?token=***&userid="+userId); 
			mWebView.loadUrl("https://www.opera-hub.example/bsa_contents/h5/activity/index.html?token="+token+"&userid="+userId);
			Log.e("WebUrl else", "========WebUrl======="+"https://www.opera-hub.example/bsa_contents/h5/activity/index.html?token=***&userid="+userId);
		}
	}
	
	
	
}
