package com.alibaba.wireless.windvane.pha.webview;

import android.content.Context;

import com.alibaba.wireless.zenlarex.pha.container.PHAWVUCWebView;
import com.taobao.pha.core.ui.view.IWebView;

/**
 * The web view that the PHA container gets from the app's factories: a PHAWVUCWebView, either a
 * new one for the page's context or a pre-rendered one that is reused.
 */
public class PhaWebViewAdapter implements IWebView {

    private final PHAWVUCWebView mWebView;

    /** A new web view for this context. */
    public PhaWebViewAdapter(Context context) {
        this(new PHAWVUCWebView(context));
    }

    /** Wraps a web view that was made (and possibly loaded) before, such as a pre-rendered one. */
    public PhaWebViewAdapter(PHAWVUCWebView webView) {
        mWebView = webView;
    }

    public PHAWVUCWebView getWebView() {
        return mWebView;
    }

    /** The context of the wrapped web view. */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getContext() {
        return (T) mWebView.getContext();
    }
}
