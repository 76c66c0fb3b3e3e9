// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.model;

public class LoginParam {

    public java.lang.Object loginAccount;

    public java.util.Map<java.lang.String, java.lang.String> externParams;

    public java.lang.Object havanaId;

    public java.lang.Object token;

    public java.lang.Object scene;

    public java.lang.Object tokenType;

    public java.lang.Object loginSite;

    public java.lang.String traceId;

    public java.lang.Object loginSourcePage;

    public java.lang.Object loginSourceSpm;

    public java.lang.Object loginSourceType;
}
