/*
 * Wraps one ToolsData reference, null until set, at the top of the chain ExpInnerMap to ToolsData
 * to ABData, so a reader of the image flag must null-check each level. As in the sibling classes,
 * each accessor defers to surgeon$dispatch when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ExpInnerMap {
    private static transient ISurgeon $surgeonFlag;
    private ToolsData toolsData = null;

    public ToolsData getToolsData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ToolsData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.toolsData;
    }

    public void setToolsData(ToolsData toolsData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, toolsData});
            return;
        }
        this.toolsData = toolsData;
    }
}
