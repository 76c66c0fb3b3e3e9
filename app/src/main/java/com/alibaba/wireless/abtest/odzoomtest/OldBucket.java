/*
 * Variation group with id "708470" for the odzoomtest module, answering isStaticOpen from its
 * "isHit" variation.
 */
package com.alibaba.wireless.abtest.odzoomtest;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements ODZoomABConfigABTest {
    public OldBucket() {
        mGroupId = "708470";
    }

    @Override
    public boolean isStaticOpen() {
        // Passes true as the getValueAsBoolean fallback, where NewBucket and DefaultBucket pass
        // false; a missing "isHit" still returns false.
        return mVariationSet.contains("isHit") && mVariationSet.getVariation("isHit").getValueAsBoolean(true);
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
