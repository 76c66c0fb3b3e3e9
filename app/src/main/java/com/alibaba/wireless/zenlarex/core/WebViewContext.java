/*
 * Adapts an AliWebView to the AliWvContext interface so JS API handlers can reach the host
 * Activity, reload the page and receive activity results. It holds one pending result listener at
 * a time. startActivityForResult stores that listener, and onActivityResult hands it the next
 * result and then clears it.
 */
package com.alibaba.wireless.zenlarex.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.zenlarex.config.WvGlobalConfig;
import com.alibaba.wireless.zenlarex.web.AliWebView;

public final class WebViewContext implements AliWvContext {
    public final Context context;

    public final AliWebView webView;

    public OnActivityResultListener resultListener;


    public WebViewContext(AliWebView webView) {
        this.webView = webView;
        // The context is read from the web view once, at construction. getActivity returns null
        // whenever this context is not an Activity, for example an application context.
        this.context = webView.getContext();
    }

    @Override
    public Activity getActivity() {
        // Null here makes startActivityForResult do nothing at all.
        if (this.context instanceof Activity) {
            return (Activity) this.context;
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.resultListener != null) {
            this.resultListener.onResult(requestCode, resultCode, data);
            // The listener is one-shot: it is cleared after it runs, so each stored callback
            // serves a single result.
            this.resultListener = null;

            // With a pending listener, the web view also sees the result only when the global
            // useWebViewActivityResult flag is on. Without a listener, the web view always gets
            // it.
            if (WvGlobalConfig.SingletonHolder.instance.useWebViewActivityResult) {
                this.webView.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            this.webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode,
            OnActivityResultListener callback) {
        Activity activity = this.getActivity();
        // Without an Activity nothing is launched and the callback is not stored, so it is never
        // called.
        if (activity != null) {
            this.resultListener = callback;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public Context getBaseContext() {
        return this.context;
    }

    @Override
    public AliWebView getBaseWebview() {
        return this.webView;
    }

    @Override
    public ViewController getViewController() {
        // Always null in this context, so callers must cope with a missing ViewController.
        return null;
    }

    @Override
    public void reload() {
        this.webView.reload();
    }

    @Override
    public void reloadUrl(String url) {
        this.webView.loadUrl(url);
    }

    @Override
    public void setResultListener(OnActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
