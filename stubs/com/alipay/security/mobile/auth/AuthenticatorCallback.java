package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorCallback (not served): the members that the app calls.

public class AuthenticatorCallback {
    public void callback(com.alipay.security.mobile.auth.message.AuthenticatorResponse p0) { }
    public void callback(java.lang.Object p0) { }
}
