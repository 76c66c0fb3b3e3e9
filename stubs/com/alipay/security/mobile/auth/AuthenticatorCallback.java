package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK interface com.alipay.security.mobile.auth.AuthenticatorCallback (not served): the members that the app calls.

public interface AuthenticatorCallback {
    void callback(com.alipay.security.mobile.auth.message.AuthenticatorResponse p0);
    void callback(java.lang.Object p0);
    void onMessage(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0);
}
