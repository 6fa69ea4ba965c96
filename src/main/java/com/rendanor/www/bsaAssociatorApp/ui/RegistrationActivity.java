/*
 * Shows the member's activity-registration H5 page in a WebView. The stored user id and token are
 * added to the address when both exist. Links stay inside the WebView, and a pull-to-refresh
 * reloads the current page from the network. The back key steps through the WebView's history
 * before leaving the screen.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;

/**
 * 跳转到h5活动报名列表页面
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private SwipeRefreshLayout swipeLayout;
    private TextView title;
    private ImageView back;
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        initView();
    }

    private void initView() {
        // Both values come from SharedPreferencesUtils. Only when both are non-null are they added
        // to the page address.
        userId = SharedPreferencesUtils.getInstance(this).getStringValue("id");
        token = SharedPreferencesUtils.getInstance(this).getStringValue("token");

        findViewById(R.id.top_right).setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_bright),
                getResources().getColor(R.color.holo_green_light),
                getResources().getColor(R.color.holo_orange_light),
                getResources().getColor(R.color.holo_red_light));
        title = (TextView) findViewById(R.id.top_title);
        title.setText("我的活动报名");
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.web_registrantion);
        WebSettings webSettings = mWebView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //支持放大缩小
        webSettings.setSupportZoom(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //在当前webview中继续加载请求的网址
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true stops the default
                // handling.
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Reaching 100% progress ends the spinner that a swipe refresh started.
                if (newProgress >= 100)
                    swipeLayout.setRefreshing(false);
            }
        });
        // With both stored values, the HTTPS page is loaded with token and userid query
        // parameters. Otherwise the plain http page is loaded with no parameters.
        if (userId != null && token != null) {
            mWebView.loadUrl("https://www.app-portal.example/bsa_contents/h5/activity/home.html?token=" + token +
                    "&" + "userid=" + userId);
        } else {
            mWebView.loadUrl("http://www.app-portal.example/bsa_contents/h5/activity/home.html");
        }


        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks the network, not the cached copy.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Reloads the page currently shown, which may be a linked page rather than the
                // starting one.
                mWebView.loadUrl(mWebView.getUrl());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_img) {
            finish();
        }
    }

    //监听返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView has history, back steps to the previous page without the cache and
        // consumes the key. Otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            //表示按返回键时的操作
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
