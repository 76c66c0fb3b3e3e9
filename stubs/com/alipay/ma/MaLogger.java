package com.alipay.ma;

// Stand-in for the payment SDK interface com.alipay.ma.MaLogger (not served): the members that the app calls.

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
