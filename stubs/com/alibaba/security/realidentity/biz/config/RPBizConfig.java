// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class RPBizConfig: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.realidentity.biz.config;

public class RPBizConfig {

    public java.lang.Object getBiometricsConfig() {
        return null;
    }

    public DegradeConfig getDegradeConfig() {
        return new DegradeConfig();
    }
}
