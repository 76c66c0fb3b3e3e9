// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginReturnData: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.rpc.login.model;

public class LoginReturnData {

    public java.lang.Object data;

    public java.lang.Object site;

    public java.lang.String h5Url;

    public boolean showLoginId;

    public java.lang.Object scene;

    public java.lang.Object token;

    public boolean extMap;
}
