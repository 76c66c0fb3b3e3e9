package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorResponseUtil (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorResponseUtil {
    public static java.lang.Object getAuthenticatorResponse(android.os.Message p0) { return null; }
}
