package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthInfo (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthInfo {
    public AuthInfo(java.lang.String p0, java.lang.String p1, java.lang.String p2, int p3, java.lang.String p4) {}
}
