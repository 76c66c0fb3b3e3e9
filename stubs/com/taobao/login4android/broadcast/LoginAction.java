// Stand-in for the login4android login SDK class LoginAction: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.broadcast;

public class LoginAction {

    public static com.taobao.login4android.broadcast.LoginAction valueOf(java.lang.String p0) {
        return null;
    }

    public static final java.lang.String BIND_ALIPAY_SUCCESS = "BIND_ALIPAY_SUCCESS";

    public static final java.lang.String NOTIFY_LOGOUT = "NOTIFY_LOGOUT";

    public static final java.lang.String WEB_ACTIVITY_CANCEL = "WEB_ACTIVITY_CANCEL";

    public static final java.lang.String NOTIFY_LOGIN_SUCCESS = "NOTIFY_LOGIN_SUCCESS";

    public static final java.lang.String NOTIFY_LOGIN_CANCEL = "NOTIFY_LOGIN_CANCEL";

    public static final java.lang.String NOTIFY_LOGIN_FAILED = "NOTIFY_LOGIN_FAILED";

    public java.lang.Object name() {
        return null;
    }
}
