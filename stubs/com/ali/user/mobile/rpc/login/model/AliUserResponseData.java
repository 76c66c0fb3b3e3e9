// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserResponseData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class AliUserResponseData {

    public java.lang.Object userId;

    public java.lang.Object autoLoginToken;

    public java.lang.Object havanaSsoToken;

    public java.lang.Object headPicLink;

    public java.lang.Object nick;

    public java.lang.Object sid;

    public java.lang.Object ssoToken;

    public java.lang.Object email;

    public java.lang.Object expires;

    public java.lang.Object loginTime;
}
