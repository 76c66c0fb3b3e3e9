/*
 * Fallback group of the DisablePFABTest experiment, with group id "backup", registered with Valve
 * by DisablePFABConfig alongside NewBucket and OldBucket. Each method first asks
 * InstrumentAPI.support whether the ISurgeon in $surgeonFlag takes its method id ("1", "2" or
 * "3"). If it does, the call goes to surgeon$dispatch and that result is returned; otherwise the
 * method's own body runs.
 */
package com.alibaba.wireless.abtest.disablepftest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements DisablePFABTest {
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
        // The double negation reduces to contains("isHit") && value, with false passed to
        // getValueAsBoolean. A set without "isHit" gives false before getVariation is ever called.
        if (!(!(mVariationSet.contains(DisablePFABConfig.DISABLEPF_KEY)) || !(mVariationSet.getVariation(DisablePFABConfig.DISABLEPF_KEY).getValueAsBoolean(false)))) {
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
        // Same component and module strings that DisablePFABConfig.isNewBucket passes to
        // Valve.get.
        return DisablePFABConfig.COMPONENT_AB;
    }

    @Override
    public String getModule() {
        ISurgeon ipChange = DefaultBucket.$surgeonFlag;
        if (InstrumentAPI.support(ipChange, "3")) {
            return (String) ipChange.surgeon$dispatch("3", new Object[]{this});
        }
        return DisablePFABTest.MODULE;
    }
}
