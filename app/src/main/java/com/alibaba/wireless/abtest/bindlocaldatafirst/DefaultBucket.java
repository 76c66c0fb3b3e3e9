/*
 * Bucket with group id backup in the bind-local-data-first experiment. It reads enable_boost from
 * its variation set as a boolean and answers AB_ and the shared module key, the same pair the
 * config class looks up. Each method first offers its call to the hook under its own index, 1 to
 * 3, and returns the hook's result when that index is supported.
 */
package com.alibaba.wireless.abtest.bindlocaldatafirst;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements BindLocalDataFirstABTest {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    public DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isEnable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        boolean isNew = false;
        // An absent key yields false, and false is also the fallback passed when reading the
        // value.
        if (mVariationSet.contains("enable_boost")) {
            isNew = mVariationSet.getVariation("enable_boost").getValueAsBoolean(false);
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
