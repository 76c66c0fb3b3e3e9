// Stand-in for the account-login SDK (com.ali.user.mobile) class AccountCenterParam: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.url.model;

public class AccountCenterParam {

    public java.lang.String userInputName;

    public int fromSite;

    public java.lang.String havanaId;

    public java.lang.String deviceTokenKey;

    public java.lang.String scene;
}
