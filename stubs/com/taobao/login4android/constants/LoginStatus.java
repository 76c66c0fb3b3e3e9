// Stand-in for the login4android login SDK class LoginStatus: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.constants;

public class LoginStatus {

    public static void resetLoginFlag() {
        
    }

    public static void compareAndSetFromChangeAccount(boolean p0, boolean p1) {
        
    }

    public static void setLastRefreshCookieTime(long p0) {
        
    }

    public static java.lang.String browserRefUrl;

    public static boolean isLogining() {
        return false;
    }

    public static java.lang.Object loginEntrance;
}
