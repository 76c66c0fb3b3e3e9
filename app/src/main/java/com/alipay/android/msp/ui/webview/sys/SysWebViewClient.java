/*
 * Installed on the platform WebView by SysWebViewImpl.setWebViewClient, it relays page-load, error
 * and interception callbacks to an IWebViewClient. It passes the IWebView wrapper and wraps
 * platform requests and SSL handlers in the shared interfaces. For calls that return a value, the
 * proxy decides first, and the platform default applies only when the proxy returns false or null.
 */
package com.alipay.android.msp.ui.webview.sys;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.ui.webview.web.IWebView;
import com.alipay.android.msp.ui.webview.web.IWebViewClient;

class SysWebViewClient extends WebViewClient {
    private IWebView mWebView;
    private IWebViewClient mProxy;

    static {
        Dog.watch(311, "com.alipay.android.app:minipaysdk");
    }

    public SysWebViewClient(IWebView webView, IWebViewClient proxy) {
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
    public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
        // A null from the proxy lets the load continue through super; any other response is served
        // to the page unchanged.
        WebResourceResponse response = mProxy.shouldInterceptRequest(mWebView, new SysWebResourceRequest(request));
        return response == null ? super.shouldInterceptRequest(view, request) : response;
    }

    @Override
    @SuppressWarnings("deprecation")
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
        // This is the older interception form that takes only a URL string, and it uses the same
        // rule for null. On API 21 and later, super's request overload delegates here, so a proxy
        // that returned null for a request is asked again by its URL.
        WebResourceResponse response = mProxy.shouldInterceptRequest(mWebView, url);
        return response == null ? super.shouldInterceptRequest(view, url) : response;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mProxy.onReceivedError(mWebView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        mProxy.onReceivedHttpError(mWebView, new SysWebResourceRequest(request), errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, SslError error) {
        // Super runs before the proxy sees the error; the proxy then gets the handler wrapped as
        // ISslErrorHandler.
        super.onReceivedSslError(view, handler, error);
        mProxy.onReceivedSslError(mWebView, new SysSslErrorHandler(handler), error);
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
