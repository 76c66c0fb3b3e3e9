/*
 * Shows a bundled newbie web page and tells a single listener when the page tries to go to the
 * home page. The constructor loads the asset page at once. The listener can be set afterwards, so
 * dismiss does nothing until it is set. release clears history and cache and loads a blank page to
 * free the web view.
 */
package com.alibaba.wireless.launch.home.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.wireless.widget.layout.SafeWebView;

public class WelcomeView extends SafeWebView {
    public interface OnNewBieOverListener {
        void onNewBieOver();
    }

    private OnNewBieOverListener onNewBieOverListener = null;
    /**
     * Only notifies the listener; it neither hides nor releases the view, so the caller must do
     * that.
     */
    public void dismiss() {
        if (null != onNewBieOverListener) {
            onNewBieOverListener.onNewBieOver();
        }
    }

    public WelcomeView(Context ctx) {
        super(ctx, null);
        onCreateView();
    }

    public void onCreateView() {
        getSettings().setSavePassword(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Both hooks compare against the same fixed home page prefix, so the listener can
                // be called more than once for one transition.
                if (url.startsWith("http://home.m.market.example/index.htm")) {
                    dismiss();
                }
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://home.m.market.example/index.htm")) {
                    dismiss();
                }
                // Returning true tells WebView not to load any link the page follows, so a tap on
                // a link does nothing beyond the dismiss check above.
                return true;
            }
        });
        loadUrl("file:///android_asset/newbie/index.html");
    }

    public void release() {
        clearHistory();
        clearCache(true);
        loadUrl("about:blank");
        freeMemory();
    }

    public void setOnNewBieOverListener(OnNewBieOverListener onNewBieOverListener) {
        this.onNewBieOverListener = onNewBieOverListener;
    }
}
