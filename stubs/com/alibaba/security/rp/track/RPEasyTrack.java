// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPEasyTrack: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.track;

public class RPEasyTrack {

    public static void livenessTrace(java.util.HashMap p0) {
        
    }

    public static void sdkTrace(java.lang.String p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.Object p4, java.lang.Object p5) {
        
    }
}
