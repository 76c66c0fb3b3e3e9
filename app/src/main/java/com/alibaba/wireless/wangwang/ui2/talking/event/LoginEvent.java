/*
 * Event carrying a login state as an int, meant to be one of the three constants below.
 */
package com.alibaba.wireless.wangwang.ui2.talking.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginEvent {

    public static final int LOGIN_STATE_LOGOUT = 0;
    public static final int LOGIN_STATE_LOGINED = 1;
    public static final int LOGIN_STATE_LOGINING = 2;

    private int loginState;

    static {
        ReportUtil.addClassCallTime(1102089737);
    }

    /**
     * The value is stored unchecked, so a receiver may see a number outside 0 to 2.
     */
    public LoginEvent(int loginState){
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }
}
