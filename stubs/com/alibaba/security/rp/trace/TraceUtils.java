// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class TraceUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.trace;

public class TraceUtils {

    public static void livenessTrace(java.util.Map p0) {
        
    }

    public static void sdkTrace(java.lang.String p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, java.util.Map p5) {
        
    }
}
