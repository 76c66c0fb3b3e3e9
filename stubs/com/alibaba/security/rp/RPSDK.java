// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class RPSDK: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp;

public class RPSDK {

    public java.lang.Object RPSDKEnv;

    public java.lang.Object getContext() {
        return null;
    }

    public static class AUDIT {
    
    public static final com.alibaba.security.rp.RPSDK.AUDIT AUDIT_IN_AUDIT = null;
    
    public static final com.alibaba.security.rp.RPSDK.AUDIT AUDIT_FAIL = null;
    
    public static final com.alibaba.security.rp.RPSDK.AUDIT AUDIT_PASS = null;
    
    public static final com.alibaba.security.rp.RPSDK.AUDIT AUDIT_NOT = null;
    /*end AUDIT*/}

    public static final com.alibaba.security.rp.RPSDK.AUDIT AUDIT = null;

    public static interface RPCompletedListener {
    
    java.lang.Object onAuditResult(com.alibaba.security.rp.RPSDK.AUDIT p0);
    /*end RPCompletedListener*/}

    public com.alibaba.security.rp.RPSDK.RPCompletedListener getRPCompletedListener() {
        return null;
    }

    public java.lang.Object setRPCompletedListener(java.lang.Object p0) {
        return null;
    }
}
