package com.alipay.ma;

// Stand-in for the payment SDK interface com.alipay.ma.MaLogger (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MaLogger {
    static void d(java.lang.String p0, java.lang.String p1) { }
    static void unRegisterLogger() { }

    public static interface MaEngineLogger {
        boolean isDebuggable();
        void v(java.lang.String p0, java.lang.String p1);
        void d(java.lang.String p0, java.lang.String p1);
        void i(java.lang.String p0, java.lang.String p1);
        void w(java.lang.String p0, java.lang.String p1);
        void e(java.lang.String p0, java.lang.String p1);
        void e(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2);
    }
}
