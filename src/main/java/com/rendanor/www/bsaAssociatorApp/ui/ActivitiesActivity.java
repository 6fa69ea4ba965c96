/*
 * Shows one web page in a WebView that supports pull-to-refresh and back-key history. On start it
 * reads the saved user id and token. When both are non-null it passes them as query parameters on
 * the page URL; otherwise it loads the same page without them. The WebView's progress callback
 * stops the refresh spinner. The refresh listener reloads the current page from the network, and
 * the back key steps through the WebView history before closing the screen.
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

public class ActivitiesActivity extends BaseActivity implements View.OnClickListener{

    private WebView mWebView;
    private SwipeRefreshLayout swipeLayout;
    private ImageView back;
    private TextView title;
    /**
     * Both values are read once, in initView from onCreate, so saving a new login later does not
     * change the URL until the activity is recreated.
     */
    private String userId;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities);
        initView();
    }

    private void initView() {
        // Only a null from either read selects the URL without credentials below; an empty string
        // would still be appended as a parameter.
        userId = SharedPreferencesUtils.getInstance(this).getStringValue("id");
        token = SharedPreferencesUtils.getInstance(this).getStringValue("token");
        Log.e("userId","=========userId======"+userId);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // The refresh spinner cycles through these four colors while it is shown.
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.holo_blue_bright),
                getResources().getColor(R.color.holo_green_light), getResources()
                .getColor(R.color.holo_orange_light),getResources()
                .getColor(R.color.holo_red_light));
        title = (TextView) findViewById(R.id.top_title);
        title.setText("版权");
        back = (ImageView)findViewById(R.id.top_left_img);
        back.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.web_activities);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
//        和js交互
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        // At first the cached copy is used and the network only when nothing is cached. A refresh
        // or a back step switches this to LOAD_NO_CACHE, and nothing in this class switches it
        // back.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Returning true after loading the URL in the same view keeps every followed link inside
        // this WebView instead of passing it to another app.
        mWebView.setWebViewClient(new WebViewClient(){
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
                // Progress reaches 100 when a load completes, so the spinner started by a pull
                // stays visible until the reloaded page has finished.
                if (newProgress >= 100) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        Log.i("TAG", "URSERID-----:" + userId);

        if(userId == null ||token == null){
            String url = "http://www.h5-portal.example/bsa_contents/h5/market/index.html";
            mWebView.loadUrl(url);
        }else {
            String url = "https://www.h5-portal.example/bsa_contents/h5/market/index.html?token="+token+"&userid="+userId;
            mWebView.loadUrl(url);
            Log.e("loadUrl","=========不等于null======userid="+userId);
            Log.i("TAG", "url loaded for userid:" + userId);
        }
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                // A refresh asks the network, not the cached copy.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // getUrl() gives the page currently shown, which after in-page navigation may
                // differ from the start URL built above.
                mWebView.loadUrl(mWebView.getUrl());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image in the title bar is handled, and it simply closes the screen.
        switch (v.getId()) {

            case R.id.top_left_img:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, the back key is consumed and moves one page back. On the
        // first page it falls through to super, which closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
