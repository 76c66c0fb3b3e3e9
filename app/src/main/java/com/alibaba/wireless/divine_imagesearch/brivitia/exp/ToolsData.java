/*
 * Middle link of the chain, holding one ABData that stays null until setAbData is called;
 * getAbData returns that same reference, not a copy. Accessors defer to surgeon$dispatch when
 * InstrumentAPI.support accepts id "1" or "2".
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ToolsData {
    private static transient ISurgeon $surgeonFlag;
    private ABData abData = null;

    public ABData getAbData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ABData) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.abData;
    }

    public void setAbData(ABData abData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, abData});
            return;
        }
        this.abData = abData;
    }
}
