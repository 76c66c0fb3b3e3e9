package com.alipay.android.msp.ui.webview.auth;

// Stand-in for the payment SDK class com.alipay.android.msp.ui.webview.auth.AutoLoginCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AutoLoginCallback {
    public void onAutoLogin(AutoLoginResult p0) { }
}
