/*
 * Group "894861" of the experiment that component "AB_" and module "202505201618_1014" identify.
 * OldBucket and DefaultBucket share that component and module and differ only in group id. Unless
 * $surgeonFlag dispatch takes over, isEnable is true only when mVariationSet holds a "bucket"
 * variation reading as true; getComponent and getModule return fixed strings.
 */
package com.alibaba.wireless.detail_ng.abtest.digipv;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class NewBucket extends AbstractGroup implements DigIPVABTest {
    private static transient ISurgeon $surgeonFlag;

    public  NewBucket() {
        mGroupId = "894861";
    }

    @Override
    public boolean isEnable() {
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // getVariation is reached only after contains confirms the "bucket" key exists.
        if(mVariationSet.contains("bucket") && mVariationSet.getVariation("bucket").getValueAsBoolean(false)) {
            return true;
        }
        return false;
    }

    @Override
    public String getComponent() {
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return "AB_";
    }

    @Override
    public String getModule() {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return "202505201618_1014";
    }

}
