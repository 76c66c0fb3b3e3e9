package com.alipay.android.msp.ui.webview.auth;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.auth.AutoLoginCallback (not served): the members that the app calls.

public class AutoLoginCallback {
    public void onAutoLogin(Object p0) { }
}
