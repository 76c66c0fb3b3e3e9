package com.alipay.security.mobile.auth.message;

// Stand-in for the payment SDK class com.alipay.security.mobile.auth.message.AuthenticatorResponse (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class AuthenticatorResponse {
    public int getResult() { return 0; }
    public java.lang.String getData() { return ""; }
}
