/*
 * Fallback group of the NavPrefetchABTest experiment, with group id "backup", registered with
 * Valve by NavPrefetchABConfig next to NewBucket and OldBucket. Each method first checks
 * InstrumentAPI.support for its id "1", "2" or "3" against $surgeonFlag. If accepted, it returns
 * the surgeon$dispatch result; otherwise it runs its own body.
 */
package com.alibaba.wireless.abtest.navprefetch;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements NavPrefetchABTest {
    private static transient ISurgeon $surgeonFlag;

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isEnable() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // The double negation reduces to contains("enable_boost") && value, with false passed to
        // getValueAsBoolean. A missing key gives false before getVariation is reached.
        if (!(!(mVariationSet.contains(NavPrefetchABConfig.ENABLE_BOOST_KEY)) || !(mVariationSet.getVariation(NavPrefetchABConfig.ENABLE_BOOST_KEY).getValueAsBoolean(false)))) {
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        ISurgeon ipChange = DefaultBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "2")) {
            return (String) ipChange.surgeon$dispatch("2", new Object[]{this});
        }
        // Same component and module NavPrefetchABConfig.isEnable passes to Valve.get.
        return NavPrefetchABConfig.COMPONENT_AB;
    }

    @Override
    public String getModule() {
        ISurgeon ipChange = DefaultBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return NavPrefetchABTest.MODULE;
    }
}
