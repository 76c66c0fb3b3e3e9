// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginClickAction: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class LoginClickAction {

    public static final java.lang.String ACTION_LOGIN = "ACTION_LOGIN";

    public static final java.lang.String ACTION_SEND_SMS = "ACTION_SEND_SMS";

    public static final java.lang.String ACTION_REG = "ACTION_REG";
}
