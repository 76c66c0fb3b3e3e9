/*
 * Control group for the od experiment, keyed by the same component and module as the other od
 * buckets.
 */
package com.alibaba.wireless.jarvan4.cache.abtest.od;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * 对照组
 */
public class OldBucket extends AbstractGroup implements ODCacheABTest {
    public OldBucket() {
        mGroupId = "616074";
    }

    @Override
    public boolean isNew() {
        // Reports false when isNew is absent, and uses false as the fallback when reading it.
        if (mVariationSet.contains("isNew")) {
            return mVariationSet.getVariation("isNew").getValueAsBoolean(false);
        }
        return false;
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
