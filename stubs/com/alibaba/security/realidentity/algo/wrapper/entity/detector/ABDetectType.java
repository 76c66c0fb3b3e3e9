// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABDetectType: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity.detector;

public class ABDetectType {

    public java.lang.Object getValue() {
        return null;
    }

    public static final com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType DONE = null;

    public static final com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType AIMLESS = null;

    public static final boolean KEEP_STILL = false;

    public static final boolean BLINK = false;

    public static final boolean MOUTH = false;

    public static final boolean BLINK_STILL = false;

    public static final int MOUTH_STILL = 0;

    public int ordinal() {
        return 0;
    }
}
