/*
 * Shows a web page with a title bar. onCreate first runs init, which sets the layout, hides the
 * progress view and adds a WebView created in code. It then runs initData, which reads the "title"
 * and "url" Intent extras, shows the title and loads the page. The back control steps back through
 * the page history before finishing, and onDestroy detaches and destroys the WebView.
 */
package com.alibaba.wireless.video.tool.practice.business.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.base.BaseActivity;

/**
 * function: webview activity
 */
public class WebViewActivity extends BaseActivity {
    private WebView mWebView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must run first, since initData calls loadUrl on the WebView that init creates.
        init();

        initData();
    }

    private void initData(){
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        mTitle = findViewById(R.id.webview_title);
        mTitle.setText(title);
        // A missing or empty url leaves only the title showing, with a blank WebView.
        if (!TextUtils.isEmpty(url)){
            mWebView.loadUrl(url);
        }
    }


    private void init(){
        setContentView(R.layout.webview_layout);
        findViewById(R.id.webview_back).setOnClickListener(v -> {
            if (mWebView != null && mWebView.canGoBack()){
                mWebView.goBack();
                return;
            }

            finish();
        });

        findViewById(R.id.progress).setVisibility(View.GONE);

        mWebView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView rather than in another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        FrameLayout mWebViewContainer = findViewById(R.id.webview_container);
        mWebViewContainer.addView(mWebView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The WebView is removed from its container before destroy, and the field is then
            // cleared.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
