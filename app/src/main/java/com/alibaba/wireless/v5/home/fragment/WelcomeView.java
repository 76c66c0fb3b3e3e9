/*
 * A web view that shows a page bundled in the app assets and tells an OnNewBieOverListener when
 * the page tries to go to one fixed address. Link navigation inside the view is always blocked,
 * and an address with the matching prefix triggers dismiss. release clears history and cache and
 * loads a blank page.
 */
package com.alibaba.wireless.v5.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.wireless.widget.layout.SafeWebView;

public class WelcomeView extends SafeWebView {
    private OnNewBieOverListener onNewBieOverListener = null;

    public WelcomeView(Context context) {
        super(context, null);
        onCreateView();
    }

    public void onCreateView() {
        getSettings().setSavePassword(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://home.mobile.example/index.htm")) {
                    dismiss();
                }
                // Returning true cancels every link navigation, matching or not, so the view stays
                // on the bundled page.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checked again when a page starts loading, for loads that do not pass through
                // shouldOverrideUrlLoading.
                if (url.startsWith("http://home.mobile.example/index.htm")) {
                    dismiss();
                }
            }
        });
        loadUrl("file:///android_asset/newbie/index.html");

    }

    public void dismiss() {
        // With no listener set, dismiss does nothing. Both callbacks call it, so it may run more
        // than once.
        if (onNewBieOverListener != null) {
            onNewBieOverListener.onNewBieOver();
        }
    }

    public void release() {
        clearHistory();
        clearCache(true);
        loadUrl("about:blank");
        freeMemory();
    }

    public void setOnNewBieOverListener(OnNewBieOverListener listener) {
        onNewBieOverListener = listener;
    }

    public interface OnNewBieOverListener {
        void onNewBieOver();
    }
}
