/*
 * Relays this engine's WebViewClient callbacks to an IWebViewClient, passing the IWebView wrapper
 * and wrapping requests and SSL handlers in the shared interfaces. The proxy returns
 * android.webkit responses. The interception methods rebuild these as this engine's response type,
 * and fall back to the engine default when the proxy returns null.
 */
package com.alipay.android.msp.ui.webview.uc;

import android.graphics.Bitmap;
import android.net.http.SslError;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebView;
import com.alipay.android.msp.ui.webview.web.IWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;

class UCWebViewClient extends WebViewClient {
    private IWebView mWebView;
    private IWebViewClient mProxy;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public UCWebViewClient(IWebView webView, IWebViewClient proxy) {
        mWebView = webView;
        mProxy = proxy;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mProxy.shouldOverrideUrlLoading(mWebView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                      final WebResourceRequest request) {
        WebResourceResponse response = null;
        // Even on this engine the proxy answers with the platform response type, so the result is
        // rebuilt below.
        android.webkit.WebResourceResponse res = mProxy.shouldInterceptRequest(mWebView, new UCWebResourceRequest(request));
        if (res != null) {
            // Only the MIME type, the encoding and the data stream are copied from the proxy's
            // response.
            response = new WebResourceResponse(res.getMimeType(), res.getEncoding(), res.getData());
            Map<String, String> headers = new HashMap<String, String>();
            // The returned response carries only this one header, Cache-Control: no-cache.
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
        }
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        WebResourceResponse response = null;
        // Same conversion as the request form, but keyed by the URL string alone.
        android.webkit.WebResourceResponse res = mProxy.shouldInterceptRequest(mWebView, url);
        if (res != null) {
            response = new WebResourceResponse(res.getMimeType(), res.getEncoding(), res.getData());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Cache-Control", "no-cache");
            response.setResponseHeaders(headers);
        }
        return response == null ? super.shouldInterceptRequest(view, url) : response;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The proxy is only notified; super is not called here.
        mProxy.onReceivedError(mWebView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // As in SysWebViewClient, super runs first, and then the proxy receives the handler
        // wrapped as ISslErrorHandler.
        super.onReceivedSslError(view, handler, error);
        mProxy.onReceivedSslError(mWebView, new UCSslErrorHandler(handler), error);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mProxy.onPageFinished(mWebView, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mProxy.onPageStarted(mWebView, url, favicon);
    }
}
