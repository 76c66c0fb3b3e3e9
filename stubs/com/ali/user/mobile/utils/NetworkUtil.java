// Stand-in for the account-login SDK (com.ali.user.mobile) class NetworkUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class NetworkUtil {

    public static boolean isNetworkConnected() {
        return false;
    }

    public static boolean hasSimCard(android.app.Application p0) {
        return false;
    }

    public static boolean checkEnv(android.app.Application p0) {
        return false;
    }

    public static boolean checkEnv(java.lang.Object p0) {
        return false;
    }

    public static boolean hasSimCard(java.lang.Object p0) {
        return false;
    }

    public static boolean hasSimCard(android.app.Activity p0) {
        return false;
    }
}
