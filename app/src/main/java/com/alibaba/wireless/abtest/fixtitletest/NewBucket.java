/*
 * Bucket with group id "637227", component "AB_" and the shared module key, reporting new behavior
 * from its "isHit" variation.
 */
package com.alibaba.wireless.abtest.fixtitletest;

import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements FixTitleABTest {

    public NewBucket() {
        mGroupId = "637227";
    }

    @Override
    public boolean isNew() {
        // Requires "isHit" to be present; passes true to getValueAsBoolean where the other two
        // buckets pass false.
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
