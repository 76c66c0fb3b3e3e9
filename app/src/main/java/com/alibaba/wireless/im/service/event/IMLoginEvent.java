/*
 * Wraps one login state code fixed in the constructor; the constants give 0, 1 and 2 their
 * meanings, but the constructor accepts any int without checking it.
 */
package com.alibaba.wireless.im.service.event;

/**
 * IM登录状态事件
 */
public class IMLoginEvent {
    public static final int LOGIN_STATE_LOGINED = 1;// 已登录
    public static final int LOGIN_STATE_LOGOUT = 0; // 已退出
    public static final int LOGIN_STATE_LOGIN_FAILED = 2; // 登录失败

    private int loginState;

    public IMLoginEvent(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }
}
