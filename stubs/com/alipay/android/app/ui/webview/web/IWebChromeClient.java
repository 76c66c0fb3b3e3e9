package com.alipay.android.app.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.app.ui.webview.web.IWebChromeClient (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IWebChromeClient {
    default boolean onConsoleMessage(android.webkit.ConsoleMessage p0) { return false; }
    default void onConsoleMessage(java.lang.String p0, int p1, java.lang.String p2) { }
    default boolean onJsPrompt(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, com.alipay.android.msp.ui.webview.web.IJsPromptResult p4) { return false; }
    default void onProgressChanged(com.alipay.android.msp.ui.webview.web.IWebView p0, int p1) { }
    default void onReceivedTitle(com.alipay.android.msp.ui.webview.web.IWebView p0, java.lang.String p1) { }
}
