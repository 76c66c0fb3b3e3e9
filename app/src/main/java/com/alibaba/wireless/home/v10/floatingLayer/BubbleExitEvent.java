/*
 * Mutable holder for an integer exit type that reads 0 until setExitType is called. Both accessors
 * defer to the surgeon hook when it supports their id, bypassing the field.
 */
package com.alibaba.wireless.home.v10.floatingLayer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class BubbleExitEvent {
    private static transient ISurgeon $surgeonFlag;
    private int mExitType;

    public int getExitType() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "2") ? ((Integer) surgeon.surgeon$dispatch("2", new Object[]{this})).intValue() : this.mExitType;
    }

    public void setExitType(int mExitType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(mExitType)});
        } else {
            this.mExitType = mExitType;
        }
    }
}
