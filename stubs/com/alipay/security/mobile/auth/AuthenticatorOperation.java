package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorOperation (not served): the members that the app calls.

public class AuthenticatorOperation {
    public AuthenticatorOperation(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) {}
}
