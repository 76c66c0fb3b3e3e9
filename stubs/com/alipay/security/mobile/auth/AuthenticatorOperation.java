package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorOperation (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorOperation {
    public AuthenticatorOperation(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) {}
}
