/*
 * Group "700123" of the NavPrefetchABTest experiment, built like NewBucket. Each method goes to
 * the ISurgeon in $surgeonFlag when InstrumentAPI.support accepts its id, and otherwise returns
 * its own result.
 */
package com.alibaba.wireless.abtest.navprefetch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements NavPrefetchABTest {
    private static transient ISurgeon $surgeonFlag;

    public OldBucket() {
        mGroupId = "700123";
    }

    @Override
    public boolean isEnable() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // Equivalent to contains("enable_boost") && getValueAsBoolean(false). The contains check
        // runs first, so getVariation is called only for a present key.
        if (!(!(mVariationSet.contains(NavPrefetchABConfig.ENABLE_BOOST_KEY)) || !(mVariationSet.getVariation(NavPrefetchABConfig.ENABLE_BOOST_KEY).getValueAsBoolean(false)))) {
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        ISurgeon ipChange = OldBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return (String) ipChange.surgeon$dispatch("2", new Object[]{this});
        }
        // Matches the component NavPrefetchABConfig passes to Valve.get.
        return NavPrefetchABConfig.COMPONENT_AB;
    }

    @Override
    public String getModule() {
        ISurgeon ipChange = OldBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return NavPrefetchABTest.MODULE;
    }
}
