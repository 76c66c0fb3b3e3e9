/*
 * Experiment group that turns the scene cache on when its isHit variation is present and reads as
 * true.
 */
package com.alibaba.wireless.jarvan4.cache.abtest;

import com.alibaba.wireless.valve.AbstractGroup;

/**
 * 实验组，开启缓存
 */
public class NewBucket extends AbstractGroup implements BrateFenABTest {
    public NewBucket() {
        mGroupId = "597256";
    }

    @Override
    public boolean isNew() {
        // The short-circuit skips getVariation when isHit is absent; the fallback passed here is
        // true, while the other groups pass false.
        return mVariationSet.contains("isHit") &&
                mVariationSet.getVariation("isHit").getValueAsBoolean(true);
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
