/*
 * Holds the ABData that sits between ExpInnerMap and the newSort value. abData starts null and
 * stays null until setAbData runs, so code walking the chain must check it. Each accessor first
 * yields to the hook on key "1" or "2".
 */
package com.alibaba.wireless.newsearch.result.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ToolsData {
    private static transient ISurgeon $surgeonFlag;
    private ABData abData;

    public ABData getAbData() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (ABData) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.abData;
    }

    public void setAbData(ABData abData) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, abData});
            return;
        }
        this.abData = abData;
    }
}
