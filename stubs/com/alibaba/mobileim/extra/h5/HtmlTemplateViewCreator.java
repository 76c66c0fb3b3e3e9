// Stand-in for the IM SDK class HtmlTemplateViewCreator (com.alibaba.mobileim.extra.h5.HtmlTemplateViewCreator): shows an HTML card template of a message in the web view it is given; links that are clicked go to the caller's callback, long clicks to its listener.
package com.alibaba.mobileim.extra.h5;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HtmlTemplateViewCreator {
    private final Context context;
    private final WebView webView;

    public HtmlTemplateViewCreator(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /** Told of a link clicked in the card; true when the caller has handled it. */
    public interface UrlClickCallback {
        boolean onUrlClick(WebView view, String url);
    }

    /** What the caller wants to hear from the card: long clicks on its content and clicked links. */
    public static class HtmlTemplateParams {
        private View.OnLongClickListener contentLongClickListener;
        private UrlClickCallback urlClickCallback;

        public void setContentLongClickListener(View.OnLongClickListener listener) {
            this.contentLongClickListener = listener;
        }

        public View.OnLongClickListener getContentLongClickListener() {
            return contentLongClickListener;
        }

        public void setUrlClickCallback(UrlClickCallback callback) {
            this.urlClickCallback = callback;
        }

        public UrlClickCallback getUrlClickCallback() {
            return urlClickCallback;
        }
    }

    /** Loads the template's HTML into the web view and wires the caller's listeners; the web view is returned. */
    public View getView(String html, HtmlTemplateParams params, int templateId) {
        if (webView == null) {
            return null;
        }
        final UrlClickCallback callback = params != null ? params.getUrlClickCallback() : null;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return callback != null && callback.onUrlClick(view, request.getUrl().toString());
            }
        });
        if (params != null && params.getContentLongClickListener() != null) {
            webView.setOnLongClickListener(params.getContentLongClickListener());
        }
        webView.loadDataWithBaseURL(null, html != null ? html : "", "text/html", "utf-8", null);
        return webView;
    }
}
