// Stand-in for the real-identity verification SDK (com.alibaba.security.realidentity) class DegradeConfig: the degrade switches of a verification config; only the members the app calls, each switch off.
package com.alibaba.security.realidentity.biz.config;

public class DegradeConfig {

    public boolean isHonorMagicWindowOff() {
        return false;
    }

    public boolean isUseHwMagicWindow() {
        return false;
    }
}
