/*
 * Bucket with group id "637226", otherwise built like DefaultBucket: same component, module key
 * and "isHit" check.
 */
package com.alibaba.wireless.abtest.fixtitletest;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements FixTitleABTest {

    public OldBucket() {
        mGroupId = "637226";
    }

    @Override
    public boolean isNew() {
        // False whenever "isHit" is missing from the variation set.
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
