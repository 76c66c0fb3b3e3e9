package com.alipay.security.mobile.auth;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.AbstractAuthenticator (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AbstractAuthenticator {
    /** The context the authenticator was started with (set by the authenticator's init). */
    protected android.content.Context context;
    public int registedFingerPrintNumber() { return 0; }
    public int checkUserStatus(java.lang.String p0) { return 0; }
    public int init(android.content.Context p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1, java.lang.String p2) { return 0; }
    protected void doRegister(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) { }
    protected void doAuthenticate(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) { }
    protected void doDeregister(com.alipay.security.mobile.auth.message.AuthenticatorMessage p0, com.alipay.security.mobile.auth.AuthenticatorCallback p1) { }
    public java.lang.String getDeviceId() { return ""; }
    public void cancel() { }
    public void release() { }
    public com.alipay.security.mobile.auth.AuthInfo getAuthInfo() { return null; }
}
