/*
 * Turns IM SDK features on or off through YWSDKGlobalConfig overrides: shop cloud messages on, GIF
 * search and the battery-optimization exemption off, and message cloud left to the parent class.
 */
package com.alibaba.wireless.wangwang.uikit;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliGlobalConfig extends YWSDKGlobalConfig {
    static {
        ReportUtil.addClassCallTime(1774924445);
    }

    public AliGlobalConfig(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean enableMessageCloud() {
        return super.enableMessageCloud();
    }

    @Override
    public boolean enableShopCloudMessage() {
        return true;
    }

    @Override
    public boolean enableSearchGif() {
        return false;
    }

    @Override
    public boolean enableIgnoreBatteryOptimizations() {
        return false;
    }
}
