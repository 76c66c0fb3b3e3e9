/*
 * Message holding a tab, a sub-tab and a status string. All three are set once in the constructor
 * and there are no setters. Each getter returns the constructor value unless the static ISurgeon
 * hook supports that getter's key, in which case the hook's result is cast and returned.
 */
package com.alibaba.wireless.home.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * feed切换tab的状态
 */
public class GoHomeTabEvent {
    private static transient ISurgeon $surgeonFlag;
    private int tab;
    private int subTab;
    private String status;

    /**
     * Stores each argument as given. No range check is made on tab or subTab, and status may be
     * null.
     */
    public GoHomeTabEvent(int tab, int subTab, String status) {
        this.tab = tab;
        this.subTab = subTab;
        this.status = status;
    }

    public String getStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return status;
    }

    public int getSubTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The hook result is unboxed from Integer, so a null from the hook would throw here.
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return subTab;
    }

    public int getTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return tab;
    }
}
