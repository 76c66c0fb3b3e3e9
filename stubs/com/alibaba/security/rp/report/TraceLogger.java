// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class TraceLogger: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.report;

public class TraceLogger {

    public static void sdkTrace(java.lang.String p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, java.util.HashMap p5) {
        
    }
}
