package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.web.IWebViewClient (not served): the members that the app calls.

public class IWebViewClient {
    public boolean shouldOverrideUrlLoading(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { return false; }
    public android.webkit.WebResourceResponse shouldInterceptRequest(com.alipay.android.msp.ui.webview.web.IWebView p0, Object p1) { return null; }
    public android.webkit.WebResourceResponse shouldInterceptRequest(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { return null; }
    public void onReceivedError(com.alipay.android.msp.ui.webview.web.IWebView p0, int p1, java.lang.String p2, java.lang.String p3) { }
    public void onReceivedHttpError(com.alipay.android.msp.ui.webview.web.IWebView p0, Object p1, android.webkit.WebResourceResponse p2) { }
    public void onReceivedSslError(com.alipay.android.msp.ui.webview.web.IWebView p0, Object p1, android.net.http.SslError p2) { }
    public void onPageFinished(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { }
    public void onPageStarted(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1, android.graphics.Bitmap p2) { }
}
