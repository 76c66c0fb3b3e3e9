// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ABDetectPhase: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.algo.wrapper.entity;

public class ABDetectPhase {

    public static final boolean ACTION_END = false;

    public static final java.lang.String ACTION_BEGIN = "ACTION_BEGIN";

    public static final java.lang.String FINISH = "FINISH";

    public static final java.lang.String ADJUST_END = "ADJUST_END";

    public static final boolean INIT = false;

    public static final java.lang.String ADJUST_BEGIN = "ADJUST_BEGIN";
}
