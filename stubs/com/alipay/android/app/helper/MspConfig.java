package com.alipay.android.app.helper;

// Stand-in for the payment SDK class com.alipay.android.app.helper.MspConfig (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class MspConfig {
    public static com.alipay.security.mobile.auth.IAuthenticator create() { return null; }
}
