/*
 * Bucket with group id 622834 in the fake bottom bar experiment. It reports isHit from its
 * variation set and answers AB_ with the shared module key, matching FakeBottomBarABConfig's
 * lookup. Every method defers to the hook at indices 1 to 3 whenever the hook supports that index.
 */
package com.alibaba.wireless.abtest.fakebottombar;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements FakeBottomBarABTest {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    public NewBucket() {
        mGroupId = "622834";
    }

    @Override
    public boolean isNew() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        boolean isNew = false;
        // The true fallback applies only when isHit is present; a missing key still gives false.
        // The fallback is the sole difference from the old and default buckets.
        if (mVariationSet.contains("isHit")) {
            isNew = mVariationSet.getVariation("isHit").getValueAsBoolean(true);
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
