// Stand-in for the account-login SDK (com.ali.user.mobile) class WebViewActivity: the login SDK's web page screen. It shows
// the page of the "UrlKey" extra in a web view under a title bar; a page's links go through overrideUrlLoading, which
// subclasses use to catch the SDK's bridge URLs (urlHelper.checkWebviewBridge); cancleOperation closes the screen.
package com.ali.user.mobile.webview;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

public class WebViewActivity extends Activity {

    /** The extra that carries the page's URL. */
    public static final String URL_KEY = "UrlKey";

    protected AUTitleBar mAPTitleBar;
    protected WebView mWebView;
    protected String mUrl;
    protected UrlHelper urlHelper = new UrlHelper();

    /** Tells the login SDK's bridge URLs (a page's way of handing an action back to the screen) from pages to load. */
    public static class UrlHelper {
        /** A bridge URL is one whose path ends in "webviewbridge", as in https://www.alipay.com/webviewbridge?action=quit. */
        public boolean checkWebviewBridge(String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            String path = Uri.parse(url).getPath();
            return path != null && path.endsWith("webviewbridge");
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getIntent() == null ? null : getIntent().getStringExtra(URL_KEY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Built in code, the bar finishes its set-up (child views, colours) as an inflated one would.
        mAPTitleBar = new AUTitleBar(this, null) {
            {
                onFinishInflate();
            }
        };
        mAPTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleOperation();
            }
        });
        root.addView(mAPTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mAPTitleBar != null && !TextUtils.isEmpty(view.getTitle())) {
                    mAPTitleBar.setTitleText(view.getTitle());
                }
            }
        });
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * A link of the page: true when the screen handled it, false to let the web view load it.
     */
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            cancleOperation();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /** The user gave up the page's operation: the screen closes. */
    public void cancleOperation() {
        finish();
    }
}
