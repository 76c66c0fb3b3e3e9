/*
 * Holds a single success flag whose setter and getter, keyed "1" and "2", defer to
 * surgeon$dispatch on the static $surgeonFlag when InstrumentAPI.support accepts the key, and
 * otherwise use the field.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class MsgSettingUpdateResult {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private boolean success;

    public void setSuccess(boolean success) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, new Boolean(success)});
            // Returning early leaves the field at its old value whenever the call was dispatched.
            return;
        }
        this.success = success;
    }

    public boolean getSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("2", new Object[]{this})).booleanValue();
        }
        return success;
    }
}
