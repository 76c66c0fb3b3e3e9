// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class ALBiometricsActivity: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.ui.activity;

public class ALBiometricsActivity {

    public static void a(android.content.Context p0, com.alibaba.security.realidentity.biz.config.RPBizConfig p1) {
        
    }
}
