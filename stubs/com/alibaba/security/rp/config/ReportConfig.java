// Stand-in for the real-person verification SDK (com.alibaba.security.rp) class ReportConfig: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.rp.config;

public class ReportConfig {

    public static void setVerifyToken(java.lang.String p0) {
        
    }
}
