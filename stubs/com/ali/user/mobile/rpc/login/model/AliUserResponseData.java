// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class AliUserResponseData {

    public java.lang.String userId;

    public java.lang.String autoLoginToken;

    public java.lang.String havanaSsoToken;

    public java.lang.String headPicLink;

    public java.lang.String nick;

    public java.lang.String sid;

    public java.lang.String ssoToken;

    public java.lang.String email;

    public long expires;

    public long loginTime;
}
