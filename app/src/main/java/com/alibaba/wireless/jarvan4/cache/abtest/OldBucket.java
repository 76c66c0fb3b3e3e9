/*
 * Control group for the same experiment, sharing its component and module keys with the other
 * buckets in this package.
 */
package com.alibaba.wireless.jarvan4.cache.abtest;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * 对照组
 */
public class OldBucket extends AbstractGroup implements BrateFenABTest {
    public OldBucket() {
        mGroupId = "597255";
    }

    @Override
    public boolean isNew() {
        // A missing isHit yields false, and false is also the fallback used when reading it.
        if (mVariationSet.contains("isHit")) {
            return mVariationSet.getVariation("isHit").getValueAsBoolean(false);
        }
        return false;
    }

    @Override
    public String getComponent() {
        return "AB_";
    }

    @Override
    public String getModule() {
        return "202308011416_3853";
    }
}
