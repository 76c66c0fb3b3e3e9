/*
 * Fallback group of the LocalCacheABTest experiment, with group id "backup", registered with Valve
 * by LocalCacheABConfig together with NewBucket and OldBucket. Every method tries surgeon$dispatch
 * first, when InstrumentAPI.support accepts its id "1", "2" or "3", before running its own body.
 */
package com.alibaba.wireless.abtest.localcache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements LocalCacheABTest {
    private static transient ISurgeon $surgeonFlag;

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        ISurgeon ipChange = $surgeonFlag;
        if (InstrumentAPI.support(ipChange, "1")) {
            return ((Boolean) ipChange.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        // The double negation reduces to contains("bucket") && value, with false passed to
        // getValueAsBoolean. A set lacking "bucket" answers false without calling getVariation.
        if (!(!(mVariationSet.contains(LocalCacheABConfig.LOCALCACHE_KEY)) || !(mVariationSet.getVariation(LocalCacheABConfig.LOCALCACHE_KEY).getValueAsBoolean(false)))) {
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
        // Same strings LocalCacheABConfig.isNewBucket passes to Valve.get.
        return LocalCacheABConfig.COMPONENT_AB;
    }

    @Override
    public String getModule() {
        ISurgeon ipChange = DefaultBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return LocalCacheABTest.MODULE;
    }
}
