package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebViewClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IWebViewClient {
    default boolean shouldOverrideUrlLoading(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { return false; }
    default android.webkit.WebResourceResponse shouldInterceptRequest(com.alipay.android.msp.ui.webview.web.IWebView p0, com.alipay.android.msp.ui.webview.web.IWebResourceRequest p1) { return null; }
    default android.webkit.WebResourceResponse shouldInterceptRequest(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { return null; }
    default void onReceivedError(com.alipay.android.msp.ui.webview.web.IWebView p0, int p1, java.lang.String p2, java.lang.String p3) { }
    default void onReceivedHttpError(com.alipay.android.msp.ui.webview.web.IWebView p0, com.alipay.android.msp.ui.webview.web.IWebResourceRequest p1, android.webkit.WebResourceResponse p2) { }
    default void onReceivedSslError(com.alipay.android.msp.ui.webview.web.IWebView p0, com.alipay.android.msp.ui.webview.web.ISslErrorHandler p1, android.net.http.SslError p2) { }
    default void onPageFinished(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { }
    default void onPageStarted(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1, android.graphics.Bitmap p2) { }
}
