/*
 * Shows the shop as a web page in a WebView with JavaScript, DOM storage, a database and an app
 * cache enabled. The stored user id and token are read once when the view is created. When both
 * exist they are appended to the page address as query parameters; otherwise the page loads
 * without them. Both list callbacks are empty.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.umeng.socialize.utils.DeviceConfig;

/**
 * 商城 Fragment
 *
 */
public class ShopFragment extends com.shizhefei.fragment.LazyFragment implements XListView.IXListViewListener {
    private WebView mWebView;
    private String userId;
    private String token;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shop);
        // Reads the stored id and token through DeviceConfig.context rather than the fragment's
        // activity.
        userId = SharedPreferencesUtils.getInstance(DeviceConfig.context).getStringValue("id");
        token = SharedPreferencesUtils.getInstance(DeviceConfig.context).getStringValue("token");
        initView();

    }
    
    private void initView(){
        mWebView = (WebView) findViewById(R.id.web_shop);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // Uses a cached copy whenever one exists and goes to the network only otherwise, so the
        // page can be out of date.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // An 8 MB app cache (1024 * 1024 * 8 bytes), stored under the activity's cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        String appCacheDir = getActivity().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setDatabaseEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        Log.i("TAG", "userId = " + userId);
        // The credentials are added only when both values are non-null.
        if (userId == null || token == null) {
            mWebView.loadUrl("http://www.h5-portal.example/bsa_contents/h5/market/index.html");
        } else {
            mWebView.loadUrl("https://www.h5-portal.example/bsa_contents/h5/market/index.html?token=" + token + "&userid=" + userId);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }



}
