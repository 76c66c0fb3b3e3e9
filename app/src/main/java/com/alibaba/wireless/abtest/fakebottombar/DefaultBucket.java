/*
 * Bucket with group id backup in the fake bottom bar experiment. It reads isHit from its variation
 * set as a boolean and answers AB_ with the fake bottom bar module key, the pair
 * FakeBottomBarABConfig looks up. Each method first offers its call to the hook at its own index,
 * 1 to 3, and returns the hook's result when that index is supported.
 */
package com.alibaba.wireless.abtest.fakebottombar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements FakeBottomBarABTest {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isNew() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        boolean isNew = false;
        // An absent isHit gives false, and false is also the read fallback.
        if (mVariationSet.contains("isHit")) {
            isNew = mVariationSet.getVariation("isHit").getValueAsBoolean(false);
        }
        return isNew;
    }

    @Override
    public String getComponent() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"2")) {
            return (String) iSurgeon.surgeon$dispatch("2",new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public String getModule() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"3")) {
            return (String) iSurgeon.surgeon$dispatch("3",new Object[]{this});
        }
        return FakeBottomBarABTest.MODULE;
    }
}
