// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABDetectPhase: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity;

public class ABDetectPhase {

    public static final int ACTION_END = 0;

    public static final java.lang.String ACTION_BEGIN = "ACTION_BEGIN";

    public static final int FINISH = 0;

    public static final int ADJUST_END = 0;

    public static final int INIT = 0;

    public static final java.lang.String ADJUST_BEGIN = "ADJUST_BEGIN";
}
