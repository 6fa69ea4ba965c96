/*
 * Shows a web page in a WebView and passes the stored token and user id as query parameters. Pages
 * load cache-first. A pull on the SwipeRefreshLayout reloads the current URL from the network, and
 * the spinner stops once the page reports full progress. Links open in the same WebView, and the
 * back key steps through its history before leaving the activity.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.umeng.socialize.utils.DeviceConfig;

public class CopyrightActivity extends BaseActivity implements View.OnClickListener {

    private TextView title;
    private ImageView back;
    private WebView mWebView;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Both values are read once in onCreate from shared preferences, under the keys id and token.
     */
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright);
        userId = SharedPreferencesUtils.getInstance(DeviceConfig.context).getStringValue("id");
        token = SharedPreferencesUtils.getInstance(DeviceConfig.context).getStringValue("token");
        initView();
    }

    private void initView() {

        findViewById(R.id.top_right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.top_title);
        title.setText("我的版权商城");
        mWebView = (WebView) findViewById(R.id.web_mycopyright);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_bright),
                getResources().getColor(R.color.holo_green_light),
                getResources().getColor(R.color.holo_orange_light),
                getResources().getColor(R.color.holo_red_light));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks the network, not the cached copy.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // Reloads whatever page is showing now, not the first URL, so a refresh stays on
                // the page the user navigated to.
                mWebView.loadUrl(mWebView.getUrl());
            }
        });
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);

        WebSettings webSettings=mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持Javascript
        webSettings.setSupportZoom(true);// 设置可以缩放
        // This is only the starting mode: refresh and back switch it to LOAD_NO_CACHE and nothing
        // sets it back, so later loads in this activity skip the cache.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置支持通过JS打开新窗口的方法
        webSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8388608 bytes of app cache, kept under the app's cache directory set
        // below.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Clears the spinner started by a pull-to-refresh once loading reaches 100.
                if (newProgress >= 100) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        Log.i("TAG","userId = "+userId);
        // The token and user id are concatenated as they are, so a null value becomes the text
        // null in the query.
        mWebView.loadUrl("https://www.market-host.example/bsa_contents/h5/market/home.html?token="+token+"&userid="+userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_img:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //goBack()表示返回WebView的上一页面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // Back is consumed while there is web history, and the previous page is fetched
            // without cache; with no history the default key handling applies.
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
