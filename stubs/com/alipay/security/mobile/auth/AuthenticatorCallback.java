package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK interface com.alipay.security.mobile.auth.AuthenticatorCallback (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface AuthenticatorCallback {
    default void callback(com.alipay.security.mobile.auth.message.AuthenticatorResponse p0) { }
    default void callback(java.lang.Object p0) { }
    default void onMessage(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0) { }
}
