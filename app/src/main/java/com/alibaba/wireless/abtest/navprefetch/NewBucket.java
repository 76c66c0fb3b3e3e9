/*
 * Group "700124" of the NavPrefetchABTest experiment, sharing component "AB_" and the
 * NavPrefetchABTest module with OldBucket and DefaultBucket. Each method hands its call to
 * surgeon$dispatch when InstrumentAPI.support accepts the method id, and otherwise runs its own
 * body.
 */
package com.alibaba.wireless.abtest.navprefetch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements NavPrefetchABTest {
    private static transient ISurgeon $surgeonFlag;

    public NewBucket() {
        mGroupId = "700124";
    }

    @Override
    public boolean isEnable() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Unlike its siblings, this passes true to getValueAsBoolean. "enable_boost" must still be
        // present, so a set without it returns false.
        if (mVariationSet.contains(NavPrefetchABConfig.ENABLE_BOOST_KEY) && mVariationSet.getVariation(NavPrefetchABConfig.ENABLE_BOOST_KEY).getValueAsBoolean(true)) {
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        ISurgeon ipChange = NewBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return (String) ipChange.surgeon$dispatch("2", new Object[]{this});
        }
        return NavPrefetchABConfig.COMPONENT_AB;
    }

    @Override
    public String getModule() {
        ISurgeon ipChange = NewBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        // Must stay equal to the module NavPrefetchABConfig looks up.
        return NavPrefetchABTest.MODULE;
    }
}
