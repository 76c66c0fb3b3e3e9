/*
 * An A/B group for the AB_ component and shared module whose switch follows the boolean "bucket"
 * variation of the experiment.
 */
package com.alibaba.wireless.abtest.odopt;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 *  new 优化的 bucket
 */
public class NewBucket extends AbstractGroup implements OD24V2OptABTest {

    public NewBucket() {
        super();
        mGroupId = "825690";
    }

    @Override
    public boolean isEnable() {
        // Off when the "bucket" variation is absent, and false is the fallback when its value
        // can't be read as a boolean.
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
