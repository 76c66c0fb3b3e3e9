/*
 * Fallback bucket of the fix-title experiment, with group id "backup", component "AB_" and the
 * shared module key.
 */
package com.alibaba.wireless.abtest.fixtitletest;

import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements FixTitleABTest {

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        // False when "isHit" is absent; passes false to getValueAsBoolean, as OldBucket does and
        // NewBucket does not.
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
