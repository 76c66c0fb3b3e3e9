// Stand-in for the login4android login SDK enum LoginAction: the login broadcasts, each sent as an Intent whose action is the constant's name().
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_REGISTER_SUCCESS,
    NOTIFY_USER_LOGIN,
    NOTIFY_REFRESH_COOKIES,
    WEB_ACTIVITY_CANCEL,
    BIND_ALIPAY_SUCCESS
}
