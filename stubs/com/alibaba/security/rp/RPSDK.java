// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPSDK: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp;

public class RPSDK {

    public static java.lang.Object RPSDKEnv;

    public static java.lang.Object getContext() {
        return null;
    }

    public static class AUDIT {
    /*end AUDIT*/}

    public static final java.lang.String AUDIT = "AUDIT";

    public static interface RPCompletedListener {
    
    void onAuditResult(com.alibaba.security.rp.RPSDK.AUDIT p0);
    /*end RPCompletedListener*/}

    public static com.alibaba.security.rp.RPSDK.RPCompletedListener getRPCompletedListener() {
        return null;
    }

    public static void setRPCompletedListener(java.lang.Object p0) {
        
    }
}
