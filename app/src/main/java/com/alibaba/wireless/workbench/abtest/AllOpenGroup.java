/*
 * Names one A/B group by returning a fixed id, and takes its component, module and variation
 * handling from InteractiveAB.
 */
package com.alibaba.wireless.workbench.abtest;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class AllOpenGroup extends InteractiveAB {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public String getGroupId() {
        ISurgeon iSurgeon = $surgeonFlag;
        // When the surgeon flag supports key "1", the dispatched result is returned in place of
        // the shared constant.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return TestABConstant.All_OPEN_GROUP_ID;
    }
}
