/*
 * Holds one process-wide login state as an int, written through setStatus and read through three
 * predicates. The initial value 0, and any value other than the three constants, makes all three
 * predicates false.
 */
package com.alibaba.tcms;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginStatusManager {
    public static LoginStatusManager instance;
    public static final int STATUS_LOGINED = 1;
    public static final int STATUS_LOGINING = 2;
    public static final int STATUS_LOGINFAIL = 3;
    private int loginStatus = 0;

    static {
        ReportUtil.addClassCallTime(-1170525109);
        instance = new LoginStatusManager();
    }

    public static LoginStatusManager getInstance() {
        return instance;
    }

    public synchronized void setStatus(int status) {
        this.loginStatus = status;
    }

    public boolean isLogined() {
        return loginStatus == STATUS_LOGINED;
    }

    public boolean isLogining() {
        return loginStatus == STATUS_LOGINING;
    }

    public boolean isLoginFail() {
        return loginStatus == STATUS_LOGINFAIL;
    }
}
