/*
 * Holds a success flag and a LiveStateModel reference. Each getter and setter first asks
 * InstrumentAPI whether its own string key is supported for the shared static $surgeonFlag. If so,
 * the call goes to that object's dispatch instead of touching the field.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class LiveStateResult {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    private boolean success;
    private LiveStateModel model;

    public void setSuccess(boolean success) {
        // The static flag is copied into a local once, so the support check and the dispatch use
        // the same reference within this call.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, new Boolean(success)});
        } else {
            this.success = success;
        }
    }

    public boolean getSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            // A null or non-Boolean result from the dispatch would throw here when cast or
            // unboxed.
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return this.success;
    }

    public LiveStateModel getModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (LiveStateModel) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.model;
    }

    public void setModel(LiveStateModel model) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, model});
            return;
        }
        this.model = model;
    }
}
