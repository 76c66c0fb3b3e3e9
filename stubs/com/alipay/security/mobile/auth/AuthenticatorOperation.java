package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AuthenticatorOperation (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorOperation implements Runnable {
    /** The message the operation carries out and the callback told its result, as the operations read them. */
    protected com.alipay.security.mobile.auth.message.AuthenticatorMessage mAuthenticatorMessage;
    protected com.alipay.security.mobile.auth.AuthenticatorCallback mAuthenticatorCallback;

    public AuthenticatorOperation(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) {
        this.mAuthenticatorMessage = p0;
        this.mAuthenticatorCallback = p1;
    }

    /** Carries the operation out; each kind of operation does its own step. */
    @Override
    public void run() {
    }
}
