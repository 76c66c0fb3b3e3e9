/*
 * Bucket with group id 696790 in the bind-local-data-first experiment. It reads enable_boost from
 * its variation set and reports AB_ with the shared module key, matching the lookup in the config
 * class. Every method hands off to the hook, at indices 1 to 3, when the hook supports that index.
 */
package com.alibaba.wireless.abtest.bindlocaldatafirst;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements BindLocalDataFirstABTest {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    public NewBucket() {
        mGroupId = "696790";
    }

    @Override
    public boolean isEnable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        //新bucket设计中记录的字段为enable_boost,默认值true
        boolean isNew = false;
        // The true fallback only comes into play once enable_boost is present; without the key the
        // result is still false. This bucket therefore differs from the old and default buckets
        // only in the fallback passed to getValueAsBoolean.
        if (mVariationSet.contains("enable_boost")) {
            isNew = mVariationSet.getVariation("enable_boost").getValueAsBoolean(true);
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
        return BindLocalDataFirstABTest.MODULE;
    }
}
