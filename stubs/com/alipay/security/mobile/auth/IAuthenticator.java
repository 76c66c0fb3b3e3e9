package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.IAuthenticator (not served): the members that the app calls.

public class IAuthenticator {
    public int init(android.content.Context p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1, java.lang.String p2) { return 0; }
    public void process(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) { }
    public java.lang.Object getRsaPublicKey() { return null; }
}
