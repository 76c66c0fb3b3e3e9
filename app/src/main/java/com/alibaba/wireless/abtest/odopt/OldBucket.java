/*
 * An A/B group with the same component, module and "bucket"-variation switch as NewBucket; only
 * its group id differs.
 */
package com.alibaba.wireless.abtest.odopt;

import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements OD24V2OptABTest {

    public OldBucket() {
        super();
        mGroupId = "825689";
    }

    @Override
    public boolean isEnable() {
        // Off unless the "bucket" variation exists and reads as true.
        return mVariationSet.contains("bucket") && mVariationSet.getVariation("bucket").getValueAsBoolean(false);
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
