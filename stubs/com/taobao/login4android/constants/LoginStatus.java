// Stand-in for the login4android login SDK class LoginStatus: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.constants;

public class LoginStatus {

    public java.lang.Object resetLoginFlag() {
        return null;
    }

    public java.lang.Object compareAndSetFromChangeAccount(boolean p0, boolean p1) {
        return null;
    }

    public java.lang.Object setLastRefreshCookieTime(long p0) {
        return null;
    }

    public java.lang.String browserRefUrl;

    public boolean isLogining() {
        return false;
    }

    public java.lang.Object loginEntrance;
}
