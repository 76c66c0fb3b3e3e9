package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebSettings (not served): the members that the app calls.

public interface IWebSettings {
    default void setJavaScriptEnabled(boolean p0) { }
    default void setDefaultTextEncodingName(java.lang.String p0) { }
    default void setSavePassword(boolean p0) { }
    default java.lang.String getUserAgentString() { return ""; }
    default void setUserAgentString(java.lang.String p0) { }
}
