/*
 * Carries one success flag behind a getter and a setter, each of which is diverted to the static
 * hook when InstrumentAPI reports support for its id string.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class UniversalResult {
    // Hot-patch hook: when it supports a method id, that call is dispatched to it instead.
    private static transient ISurgeon $surgeonFlag;
    private boolean success;

    public boolean getSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        // Unlike the other classes here, the getter uses the higher id, 2, and the setter uses 1.
        // The Boolean cast and unboxing throw if the dispatch returns null or a non-Boolean.
        return InstrumentAPI.support(surgeon, "2") ? ((Boolean) surgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue() : success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, Boolean.valueOf(success)});
        } else {
            this.success = success;
        }
    }
}
