/*
 * Exposes login state and user identifiers and starts a login from an Activity. doingLogin, as an
 * interface field, is one flag shared by every implementation.
 */
package com.alibaba.android.wing.util.apibridge;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

public interface LoginHelper {

    String API = "loginHelper";

    // 登录锁判断标志
    AtomicBoolean doingLogin = new AtomicBoolean(false);

    boolean isLogin();

    void doLogin(Activity activity);

    String getSid();

    String getMemberId();

    String getLoginId();
}
