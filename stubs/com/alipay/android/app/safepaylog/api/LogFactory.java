package com.alipay.android.app.safepaylog.api;

// Stand-in for the payment SDK interface com.alipay.android.app.safepaylog.api.LogFactory (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public interface LogFactory {
    static void traceException(java.lang.String p0, java.lang.String p1, java.lang.Throwable p2) { }
    static java.lang.Object traceInfo(java.lang.String p0, java.lang.String p1) { return null; }
    static void traceException(java.lang.String p0, java.lang.String p1, java.lang.String p2) { }
    static void tracePerf(java.lang.String p0, java.lang.String p1, long p2) { }
    static void traceException(java.lang.String p0, java.lang.String p1, java.lang.Exception p2) { }
    static void initialize(java.lang.Object p0) { }

    public static interface ILogPrinter {
        void print(java.lang.String p0, java.lang.String p1);
        void print(java.lang.Throwable p0);
    }
}
