/*
 * A frame layout hosting a WebView that shows a bundled privacy page, the first or second one
 * depending on the constructor. Tapping an http link loads it in the same view and shortly
 * afterwards shows a back button; the back button reloads the bundled page and hides itself. The
 * WebView is destroyed when the view leaves the window.
 */
package com.alibaba.wireless.privacy;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.log.TLog;

public class PrivacyWebView extends FrameLayout {
    public static final String FILE_HTML_URL = "file:///android_asset/privacy_guide.html";
    public static final String FILE_HTML_URL_SECOND = "file:///android_asset/privacy_guide_second.html";

    private WebView mWebView;
    ImageView mBack;
    /**
     * Defaults to the first page; the two-argument constructor replaces it before init reads it.
     */
    private String fileHtmlUrl = FILE_HTML_URL;

    public PrivacyWebView(@NonNull Context context) {
        super(context);
        init();
    }

    public PrivacyWebView(@NonNull Context context, String url) {
        super(context);
        fileHtmlUrl = url;
        init();
    }

    private void init() {
        View view = null;
        try {
            view = LayoutInflater.from(getContext()).inflate(R.layout.privacy_webview_layout, this, false);
        } catch (Exception e) {
            TLog.loge("divine_common_1688", "PrivacyWebView", e.getMessage());
        }
        // If inflation fails nothing is added, leaving an empty frame, and mWebView stays null,
        // which the later null checks cover.
        if (view == null) {
            return;
        }
        mBack = view.findViewById(R.id.back);
        mWebView = (WebView) view.findViewById(R.id.web_view);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(fileHtmlUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Only URLs starting with http are loaded here; returning true in every case keeps
                // the WebView from handling any link itself, so other schemes do nothing.
                if (null != webView && !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    webView.loadUrl(url);
                    // show the back button once a linked page is opened
                    Handler_.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (mBack != null) {
                                mBack.setVisibility(VISIBLE);
                            }
                        }
                    }, 100);
                }
                return true;
            }
        });

        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null) {
                    // Reloads the bundled page instead of going back in history, so any chain of
                    // followed links returns to the start in one tap.
                    mWebView.loadUrl(fileHtmlUrl);
                }
                if (mBack != null) {
                    mBack.setVisibility(GONE);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mWebView != null) {
            // Releases the WebView once the dialog is dismissed and this view is detached.
            mWebView.destroy();
        }
    }
}
