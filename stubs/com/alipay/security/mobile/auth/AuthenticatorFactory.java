package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorFactory (not served): the members that the app calls.

public class AuthenticatorFactory {
    public static com.alipay.security.mobile.auth.IAuthenticator create(android.content.Context p0, int p1) { return null; }
}
