/*
 * Forwards the player's error, info, debug and warning log calls to TBDWLogUtils under the tag
 * TBDWInstance, prefixing each message with a per-instance token. Each method defers to the
 * Surgeon hook first and skips its own logging when the hook handles the call.
 */
package com.alibaba.wireless.video.player.adapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.video.util.TBDWLogUtils;
import com.taobao.adapter.ITLogAdapter;

public class DWTLogAdapter implements ITLogAdapter {
    // hot-patch hook, assigned by the Surgeon runtime
    private static transient ISurgeon $surgeonFlag;
    /**
     * Built once per adapter from the current time in milliseconds, giving "##<millis>##", so all
     * messages from one instance share a prefix that sets them apart from instances created in a
     * different millisecond.
     */
    private String mToken = ("##" + System.currentTimeMillis() + "##");

    public void tlogE(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, message});
            return;
        }
        TBDWLogUtils.tlogE("TBDWInstance", this.mToken + message);
    }

    public void tlogI(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, message});
            return;
        }
        TBDWLogUtils.tlogI("TBDWInstance", this.mToken + message);
    }

    public void tlogD(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, message});
            return;
        }
        TBDWLogUtils.tlogD("TBDWInstance", this.mToken + message);
    }

    public void tlogW(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, message});
            return;
        }
        TBDWLogUtils.tlogW("TBDWInstance", this.mToken + message);
    }
}
