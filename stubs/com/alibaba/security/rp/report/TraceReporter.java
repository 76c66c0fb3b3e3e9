// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class TraceReporter: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.report;

public class TraceReporter {

    public static void sdkTrace(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) {
        
    }

    /** Sends the kept traces now; no trace server is reachable here, so there is nothing to send to. */
    public static void reportAtOnce() {
        android.util.Log.d("TraceReporter", "reportAtOnce: no trace server");
    }

    public static void h5Trace(java.lang.String p0, java.lang.String p1, java.util.HashMap p2) {
        
    }
}
