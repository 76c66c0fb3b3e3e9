// Stand-in for the security client SDK (com.alibaba.security) class Logging: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.log;

public class Logging {

    public static void e(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void w(java.lang.String p0, java.lang.String p1) {
        
    }

    public static boolean isEnable() {
        return false;
    }

    public static void setEnable(boolean p0) {
        
    }

    public static void d(java.lang.String p0, java.lang.String p1) {
        
    }

    public static void e(java.lang.String p0, java.lang.Throwable p1) {
        
    }

    public static void e(java.lang.String p0, java.lang.OutOfMemoryError p1) {
        
    }
}
