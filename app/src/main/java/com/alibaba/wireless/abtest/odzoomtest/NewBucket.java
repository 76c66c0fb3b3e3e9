/*
 * Variation group with id "708471" under component "AB_" and ODZoomABConfigABTest.MODULE.
 */
package com.alibaba.wireless.abtest.odzoomtest;

import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements ODZoomABConfigABTest {
    public NewBucket() {
        mGroupId = "708471";
    }

    @Override
    public boolean isStaticOpen() {
        // Short-circuiting on contains means a missing "isHit" returns false without calling
        // getVariation; false is also the fallback for getValueAsBoolean.
        return mVariationSet.contains("isHit") && mVariationSet.getVariation("isHit").getValueAsBoolean(false);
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
