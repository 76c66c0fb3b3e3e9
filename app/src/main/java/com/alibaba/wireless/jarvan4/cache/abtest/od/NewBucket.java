/*
 * Experiment group for the od replacement, reporting true when isNew is present and reads as true.
 */
package com.alibaba.wireless.jarvan4.cache.abtest.od;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * 实验组，replace od
 */
public class NewBucket extends AbstractGroup implements ODCacheABTest {
    public NewBucket() {
        mGroupId = "616075";
    }

    @Override
    public boolean isNew() {
        // The fallback passed here is true, unlike the false used by the control groups.
        return mVariationSet.contains("isNew") &&
                mVariationSet.getVariation("isNew").getValueAsBoolean(true);
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "202309080955_4154";
    }
}
