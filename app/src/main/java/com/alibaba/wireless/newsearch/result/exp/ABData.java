/*
 * Holds one string setting, newSort, that starts as "false" rather than null. Each accessor first
 * offers the call to the static $surgeonFlag hook under key "1" (read) or "2" (write), and touches
 * the field only when InstrumentAPI.support declines.
 */
package com.alibaba.wireless.newsearch.result.exp;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class ABData {
    private static transient ISurgeon $surgeonFlag;
    private String newSort;

    public ABData() {
        this.newSort = "false";
    }

    public String getNewSort() {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.newSort;
    }

    public void setNewSort(String str) {
        ISurgeon iSurgeon = this.$surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
            return;
        }
        this.newSort = str;
    }
}
