// Stand-in for the account-login SDK (com.ali.user.mobile) class SharedPreferencesUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.utils;

public class SharedPreferencesUtil {

    public static void saveData(android.content.Context p0, java.lang.String p1, java.lang.String p2) {
        
    }

    public static void saveData(android.app.Application p0, java.lang.String p1, java.lang.String p2) {
        
    }

    public static java.lang.Object getData(java.lang.Object p0, java.lang.String p1, boolean p2) {
        return null;
    }

    public static void saveData(java.lang.Object p0, java.lang.String p1, boolean p2) {
        
    }
}
