/*
 * Adapts a preloading WebView client so that page outcomes reach one optional render listener. A
 * finished load calls onPageRenderFinished after the parent's handling, and a reported error calls
 * onPageRenderError.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.content.Context;

import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.WebView;

import logging.GlobalFlags;

public final class TemplateWebViewClient extends PreloadWebViewClient {

    /**
     * May be null; both callbacks check it and then do nothing extra.
     */
    public final OnPageRenderListener renderListener;

    public TemplateWebViewClient(Context context, OnPageRenderListener renderListener) {
        super(context);
        this.renderListener = renderListener;
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        if (renderListener != null) {
            renderListener.onPageRenderFinished();
        }
    }

    @Override
    public final void onReceivedError(WebView webView, int i, String s, String s1) {
        // Only debuggable builds log the error description s, while the listener is told in every
        // build.
        if (GlobalFlags.isDebuggable()) {
            android.taobao.zenlarex.export.prerender.a_2.b("WebView 加载失败:", s, 0, false);
        }

        if (renderListener != null) {
            renderListener.onPageRenderError();
        }
    }

    public interface OnPageRenderListener {

        void onPageRenderFinished();

        void onPageRenderError();
    }
}
