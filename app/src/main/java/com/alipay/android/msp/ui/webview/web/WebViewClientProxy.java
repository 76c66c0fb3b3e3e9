/*
 * Turns WebView navigation callbacks into H5Event objects, each dispatched through the owning
 * IH5WebView with the URL under "url". Page start, page finish and URL overrides become
 * "h5PageStarted", "h5PageFinished" and "h5PageShouldLoadUrl". Received errors are only logged,
 * and request interception, HTTP errors and SSL errors have empty or null-returning bodies. The
 * only state is the web view reference given at construction.
 */
package com.alipay.android.msp.ui.webview.web;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.WebResourceResponse;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.jsbridge.H5Event;
import com.alipay.android.msp.utils.LogUtil;

class WebViewClientProxy implements IWebViewClient {

    private IH5WebView mWebView;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public WebViewClientProxy( IH5WebView webView) {
        mWebView = webView;
    }

    /**
     * The dispatch result decides the override: true means a handler took the URL and the WebView
     * does not load it itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(IWebView view, String url) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        H5Event event = new H5Event.Builder().action("h5PageShouldLoadUrl").param(param).build();
        return mWebView.dispatchEvent(event);
    }

    /**
     * Returning null lets the WebView load the resource normally; the request-object overload
     * below does the same.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView view, String url) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(IWebView view, IWebResourceRequest request) {
        return null;
    }

    @TargetApi(21)
    @Override
    public void onReceivedHttpError(IWebView view, IWebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onReceivedError(IWebView view, int errorCode, String description, String failingUrl) {
        // Logged with tag "clf" at level 2. No event is dispatched, so event listeners never learn
        // of the error.
        LogUtil.printLog("clf", "onReceivedError errorCode=" + errorCode + ",description=" + description
                + ",failingUrl=" + failingUrl, 2);
    }

    @Override
    public void onReceivedSslError(IWebView view, ISslErrorHandler handler, SslError error) {
    }

    @Override
    public void onPageStarted(IWebView view, String url, Bitmap favicon) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        H5Event event = new H5Event.Builder().action("h5PageStarted").param(param).build();
        mWebView.dispatchEvent(event);
    }

    @Override
    public void onPageFinished(IWebView view, String url) {
        JSONObject param = new JSONObject();
        param.put("url", url);
        H5Event event = new H5Event.Builder().action("h5PageFinished").param(param).build();
        mWebView.dispatchEvent(event);
    }
}
