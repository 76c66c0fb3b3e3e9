// Stand-in for the account-login SDK (com.ali.user.mobile) class HistoryAccount: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc;

public class HistoryAccount {

    public java.lang.String tokenKey;

    public long userId;

    public long alipayHid;

    public int loginSite;

    public java.lang.String loginType;

    public java.lang.String userInputName;

    public java.lang.String headImg;
}
