/*
 * Pairs a tab code with an activity hash code, both fixed at construction and read only through
 * getters. Each getter returns its field unless InstrumentAPI.support accepts $surgeonFlag for its
 * key, in which case the hook's result is returned instead, unboxed to int for the hash code.
 */
package com.alibaba.wireless.search.aksearch.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PinCeilingEvent {
    private int activityHashcode;
    private String tabCode;

    public String getTabCode() {
        if (InstrumentAPI.support(this.$surgeonFlag, "1")) {
            return (String) this.$surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return this.tabCode;
    }

    private static transient ISurgeon $surgeonFlag;

    public PinCeilingEvent(String tabCode, int activityHashcode) {
        this.tabCode = tabCode;
        this.activityHashcode = activityHashcode;
    }

    public int getActivityHashcode() {
        if (InstrumentAPI.support(this.$surgeonFlag, "2")) {
            return ((Integer) this.$surgeonFlag.surgeon$dispatch("2", new Object[]{this})).intValue();
        }
        return this.activityHashcode;
    }
}
