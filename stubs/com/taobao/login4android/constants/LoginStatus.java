// Stand-in for the login4android login SDK class LoginStatus: flags of the login in progress, kept for this process.
package com.taobao.login4android.constants;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoginStatus {
    /** The page the user came from before the login. */
    public static String browserRefUrl;
    /** Where the login in progress was started from. */
    public static String loginEntrance;
    private static final AtomicBoolean logining = new AtomicBoolean(false);
    private static final AtomicBoolean fromChangeAccount = new AtomicBoolean(false);
    private static volatile long lastRefreshCookieTime;

    public static boolean isLogining() {
        return logining.get();
    }

    public static void setLogining(boolean value) {
        logining.set(value);
    }

    public static void resetLoginFlag() {
        logining.set(false);
        fromChangeAccount.set(false);
    }

    public static boolean compareAndSetFromChangeAccount(boolean expect, boolean update) {
        return fromChangeAccount.compareAndSet(expect, update);
    }

    public static void setLastRefreshCookieTime(long time) {
        lastRefreshCookieTime = time;
    }

    public static long getLastRefreshCookieTime() {
        return lastRefreshCookieTime;
    }
}
