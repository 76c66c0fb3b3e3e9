package com.alipay.mobile.bqcscanservice;

// Stand-in for the payment SDK interface com.alipay.mobile.bqcscanservice.MPaasLogger (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface MPaasLogger {
    static void unRegisterBqcLogger() { }
    static java.lang.Object e(java.lang.String p0, java.lang.String p1) { return null; }

    public static interface BqcLogger {
        void i(java.lang.String p0, StringBuilder p1);
        default void d(java.lang.String p0, StringBuilder p1) { }
        default void v(java.lang.String p0, StringBuilder p1) { }
        default void w(java.lang.String p0, StringBuilder p1) { }
        default void e(java.lang.String p0, StringBuilder p1) { }
        default void e(java.lang.String p0, StringBuilder p1, java.lang.Throwable p2) { }
        boolean isDebuggable();
        StringBuilder getLocalStringBuilder();
        default boolean checkStringBuilderValid(StringBuilder p0) { return false; }
        boolean isAppInside();
    }
}
