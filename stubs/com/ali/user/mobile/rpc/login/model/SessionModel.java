// Stand-in for the account-login SDK (com.ali.user.mobile) class SessionModel: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class SessionModel extends AliUserResponseData {

    public java.lang.String email;

    public java.lang.String nick;

    public java.util.Map<java.lang.String, java.lang.String> loginServiceExt;

    public int site;

    public java.lang.String showLoginId;

    public java.lang.Object loginTime;

    public java.lang.String sid;

    public int expires;

    public java.lang.Object autoLoginToken;

    public java.lang.String userId;

    public java.lang.String headPicLink;
}
