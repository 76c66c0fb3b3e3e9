package com.alipay.android.app.helper;

// Stand-in for the payment SDK class com.alipay.android.app.helper.MspConfig (not served): the members that the app calls.

public class MspConfig {
    public static com.alipay.security.mobile.auth.IAuthenticator create() { return null; }
}
