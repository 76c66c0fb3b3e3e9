// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginRequestBase: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class LoginRequestBase {

    public java.lang.Object appName;

    public java.lang.Object sdkVersion;

    public java.lang.Object ttid;

    public java.lang.Object utdid;

    public java.lang.Object deviceId;

    public java.lang.Object t;

    public java.lang.Object deviceTokenKey;

    public java.lang.Object appVersion;

    public java.lang.Object deviceTokenSign;
}
