// Stand-in for the account-login SDK (com.ali.user.mobile) class BroadCastHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.base.helper;

public class BroadCastHelper {

    public static void sendLocalBroadCast(android.content.Intent p0) {
        
    }

    public static void sendLoginFailBroadcast(java.lang.Object p0, java.lang.String p1, java.lang.String p2) {
        
    }

    public static void sendBroadcast(java.lang.String p0) {
        
    }

    public static void sendBroadcast(com.taobao.login4android.broadcast.LoginAction p0) {
        
    }

    public static void sendBroadcast(java.lang.String p0, boolean p1, java.util.Map p2, java.lang.String p3) {
        
    }
    public static void sendBroadcast(com.taobao.login4android.broadcast.LoginAction p0, boolean p1, java.util.Map p2, java.lang.String p3) {
        
    }
}
