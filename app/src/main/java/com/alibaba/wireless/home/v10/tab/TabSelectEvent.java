/*
 * Mutable event carrying the name of a selected tab. The getter and setter defer to the
 * instrumentation hook when it accepts their key.
 */
package com.alibaba.wireless.home.v10.tab;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * tab 点击事件
 */

public class TabSelectEvent {

    private static transient ISurgeon $surgeonFlag;

    private String tabName;
    /**
     * The constructor has no hook check, so the given name is always stored directly.
     */
    public TabSelectEvent(String tabName)
    {
        this.tabName = tabName;
    }

    public String getTabName(){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return tabName;
    }

    public void setTabName(String tabName) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this,tabName});
            return;
        }
        this.tabName = tabName;
    }
}
