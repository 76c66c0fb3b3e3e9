/*
 * Bucket with group id 696789 in the bind-local-data-first experiment. It reports enable_boost
 * from its variation set and answers AB_ with the shared module key, the pair the config class
 * uses with Valve. Each of its three methods first checks the hook for its own index, 1, 2 or 3,
 * and returns whatever the hook produces when it is supported.
 */
package com.alibaba.wireless.abtest.bindlocaldatafirst;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class OldBucket extends AbstractGroup implements BindLocalDataFirstABTest {
    // hotfix dispatch hook, set by the instrumentation runtime
    private static transient ISurgeon $surgeonFlag;

    public OldBucket() {
        mGroupId = "696789";
    }

    @Override
    public boolean isEnable() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1",new Object[]{this})).booleanValue();
        }
        //旧bucket设计中记录的字段为enable_boost,默认值false
        boolean isEnable = false;
        // This uses the same logic as the default bucket: false when the key is absent and false
        // as the read fallback. Only mGroupId tells these two buckets apart.
        if (mVariationSet.contains("enable_boost")) {
            isEnable = mVariationSet.getVariation("enable_boost").getValueAsBoolean(false);
        }
        return isEnable;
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
