package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorUtils (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorUtils {
    public static java.lang.Object sendAuthenticatorMessage(com.alipay.security.mobile.auth.AuthenticatorCallback p0, int p1, int p2, boolean p3, java.lang.Object p4) { return null; }
    public static java.lang.Object sendAuthenticatorMessage(com.alipay.security.mobile.auth.AuthenticatorCallback p0, int p1, int p2, boolean p3, java.lang.String p4, java.util.List<java.lang.String> p5) { return null; }
}
