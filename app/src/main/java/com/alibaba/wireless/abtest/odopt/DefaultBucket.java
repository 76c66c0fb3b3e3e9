/*
 * Fallback A/B group for the AB_ component and the shared module, registered last in
 * OD24V2OptABConfig, whose switch always reports the optimization as on.
 */
package com.alibaba.wireless.abtest.odopt;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * 默认分桶，优化始终生效
 */
public class DefaultBucket extends AbstractGroup implements OD24V2OptABTest {

    public DefaultBucket() {
        super();
        mGroupId = "backup";
    }

    @Override
    public boolean isEnable() {
        return true;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return MODULE;
    }

}
