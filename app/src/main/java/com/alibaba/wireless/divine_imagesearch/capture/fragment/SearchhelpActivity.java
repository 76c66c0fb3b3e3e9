/*
 * Shows a fixed help page in an AliWebView set to a wide viewport with overview mode, so the page
 * is zoomed out to fit the screen width. The web view follows the activity lifecycle: it pauses
 * before super.onPause, resumes after super.onResume, receives low-memory calls, and has its core
 * destroyed before super.onDestroy.
 */
package com.alibaba.wireless.divine_imagesearch.capture.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_imagesearch.capture.SearchV5BaseActivity;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebSettings;

public class SearchhelpActivity extends SearchV5BaseActivity {

    /**
     * The fixed page address, loaded once in onCreate.
     */
    private final String url = "https://m.shop.example/weex/wirelessProduct/555.html?__positionId__=wirelessProduct&__pageId__=555&__weex__=true&__pageInstanceId__=56558";
    private AliWebView mWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_hot_fragment1);

        mWebView = (AliWebView) findViewById(R.id.v5_hot_web);
        // Wide viewport plus overview mode zooms the page out to its full width.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view core is released before the activity itself is torn down.
            mWebView.coreDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mWebView != null) {
            mWebView.onLowMemory();
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }
}
