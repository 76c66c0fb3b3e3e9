/*
 * Shows a web page in an overlay activity with no transition animations. The activity requires a
 * "url" extra and applies an optional "alpha" extra (default 0, fully transparent) to the window
 * and web view backgrounds. It then loads the page with a custom loading view. Pause and resume
 * are forwarded to the web view. The web view is torn down on back press or destroy.
 */
package com.alibaba.wireless.detail.activity;

import android.os.Bundle;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public class WebFloatActivity extends AlibabaBaseLibActivity {
    private AliWebView mWebView;
    private String mUrl = "http://h5.waptest.taobao.com/app/1688activity/pages/game/index.html";
    private int mAlpha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The zero transition is set before super.onCreate to suppress the entry animation. finish
        // does the same to suppress the exit animation.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // With no url extra, the activity finishes at once and mWebView stays null, which the null
        // checks in the lifecycle methods rely on.
        if (getIntent() == null || !getIntent().hasExtra("url")) {
            finish();
            return;
        }

        mUrl = getIntent().getStringExtra("url");
        mAlpha = getIntent().getIntExtra("alpha", mAlpha);
        // Drawable alpha ranges from 0 (transparent) to 255 (opaque).
        getWindow().getDecorView().getBackground().setAlpha(mAlpha);

        mWebView = new AliWebView(mActivity);
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(mAlpha);
        setContentView(mWebView);
        mWebView.getWvUIModel().enableShowLoading();
        mWebView.getWvUIModel().setLoadingView(new FloatLoadingView(this));
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * release runs from both onBackPressed and onDestroy. Nulling the field makes the second call
     * skip, so the view is destroyed only once.
     */
    private void release() {
        if (mWebView != null) {
            // 停止加载
            mWebView.stopLoading();
            // 清除缓存
            mWebView.clearCache();
            // webview destroy
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }
}
