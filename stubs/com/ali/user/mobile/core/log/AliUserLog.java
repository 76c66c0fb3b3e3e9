// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserLog: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.core.log;

public class AliUserLog {

    public static void d(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void i(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void e(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void w(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void init(boolean p0) {
        
    }

    public static void e(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) {
        
    }

    public static void e(java.lang.String p0, java.lang.Exception p1) {
        
    }

    public static void v(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void printStackTraceAndMore(java.lang.Exception p0) {
        
    }

    public static void printStackTraceAndMore(java.io.IOException p0) {
        
    }
}
