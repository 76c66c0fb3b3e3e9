// Stand-in for the login4android login SDK class LoginTLogAdapter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.login4android.log;

public class LoginTLogAdapter {

    public static void w(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        
    }

    public static void e(java.lang.String p0, java.lang.Exception p1) {
        
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) {
        
    }
}
