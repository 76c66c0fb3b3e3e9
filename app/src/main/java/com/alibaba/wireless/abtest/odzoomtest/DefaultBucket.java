/*
 * Variation group with id "backup" for the odzoomtest module; isStaticOpen is true only when the
 * set has an "isHit" variation whose boolean value, with false as fallback, is true.
 */
package com.alibaba.wireless.abtest.odzoomtest;

import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements ODZoomABConfigABTest {
    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isStaticOpen() {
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
