package com.alipay.security.mobile.auth.message;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.message.AuthenticatorResponse (not served): the members that the app calls.

public class AuthenticatorResponse {
    public int getResult() { return 0; }
    public java.lang.String getData() { return ""; }
}
