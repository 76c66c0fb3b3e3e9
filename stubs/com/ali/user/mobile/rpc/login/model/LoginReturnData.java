// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginReturnData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class LoginReturnData {

    public java.lang.String data;

    public int site;

    public java.lang.String h5Url;

    public java.lang.String showLoginId;

    public java.lang.String scene;

    public java.lang.String token;

    public java.util.Map<java.lang.String, java.lang.String> extMap;
}
