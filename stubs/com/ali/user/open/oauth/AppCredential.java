// Stand-in for the account-member SDK (com.ali.user.open) class AppCredential: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.oauth;

public class AppCredential {

    public java.lang.Object appKey;

    public java.lang.Object pid;

    public java.lang.Object signType;

    public java.lang.Object targetId;

    public java.lang.Object scope;

    public java.lang.Object appSecret;

    public java.lang.Object redirectUrl;
}
