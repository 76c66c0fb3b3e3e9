package com.alipay.ma;

// Stand-in for the payment SDK interface com.alipay.ma.MaLogger (not served): the members that the app calls.

public interface MaLogger {
    static void d(java.lang.String p0, java.lang.String p1) { }
    static void unRegisterLogger() { }

    public static interface MaEngineLogger {
    }
}
