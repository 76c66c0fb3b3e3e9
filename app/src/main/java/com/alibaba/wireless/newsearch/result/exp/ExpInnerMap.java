/*
 * Wraps one ToolsData and forms one step in the chain ExpResponse.getData(), getToolsData(),
 * getAbData(), getNewSort(). The field is null until setToolsData runs, and both accessors first
 * defer to the hook on keys "1" and "2".
 */
package com.alibaba.wireless.newsearch.result.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ExpInnerMap {
    private static transient ISurgeon $surgeonFlag;
    private ToolsData toolsData;

    public ToolsData getToolsData() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ToolsData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.toolsData;
    }

    public void setToolsData(ToolsData toolsData) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, toolsData});
            return;
        }
        this.toolsData = toolsData;
    }
}
