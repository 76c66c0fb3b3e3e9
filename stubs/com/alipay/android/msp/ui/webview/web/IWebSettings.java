package com.alipay.android.msp.ui.webview.web;

// Stand-in for the payment SDK interface com.alipay.android.msp.ui.webview.web.IWebSettings (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface IWebSettings {
    void setJavaScriptEnabled(boolean p0);
    void setDefaultTextEncodingName(java.lang.String p0);
    void setSavePassword(boolean p0);
    java.lang.String getUserAgentString();
    void setUserAgentString(java.lang.String p0);
}
