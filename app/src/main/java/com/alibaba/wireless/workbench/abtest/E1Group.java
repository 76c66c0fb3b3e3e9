/*
 * Names one A/B group by returning a fixed id equal to TestABConstant.E1_GROUP_ID; everything else
 * comes from InteractiveAB.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class E1Group extends InteractiveAB {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getGroupId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return "195952";
    }
}
