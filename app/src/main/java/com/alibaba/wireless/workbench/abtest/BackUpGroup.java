/*
 * Defines a fallback group with a literal id and a variation setter that does nothing by itself,
 * so workbenchNew keeps its default of false.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.ut.abtest.VariationSet;

public class BackUpGroup extends InteractiveAB {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getGroupId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "backup";
    }

    @Override
    public void setVariation(VariationSet variationSet) {
        // Unlike the parent, this reads no variation value; only a surgeon flag that supports key
        // "2" makes the call do anything.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, variationSet});
        }
    }
}
