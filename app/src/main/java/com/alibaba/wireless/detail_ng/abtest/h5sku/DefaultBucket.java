/*
 * Backup group, id "backup", of the experiment that component "AB_" and module "202502211607_525"
 * identify. Unless $surgeonFlag takes over, isEnable is true only when mVariationSet holds a
 * "bucket" variation reading as true, and the other two methods return those fixed strings.
 */
package com.alibaba.wireless.detail_ng.abtest.h5sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.valve.AbstractGroup;

public class DefaultBucket extends AbstractGroup implements H5SkuOptABTest {
    private static transient ISurgeon $surgeonFlag;

    public  DefaultBucket() {
        mGroupId = "backup";
    }

    @Override
    public boolean isEnable() {
        // Each method first asks InstrumentAPI whether $surgeonFlag handles its key; if so, the
        // dispatched result replaces the body.
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            return (boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // contains runs first, so getVariation is reached only for a present "bucket" key.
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
        return "202502211607_525";
    }

}
