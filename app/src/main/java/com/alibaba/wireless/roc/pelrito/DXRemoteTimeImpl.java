/*
 * Answers the remote-time query with the device's own clock, System.currentTimeMillis in
 * milliseconds since the epoch, without any network request or server offset.
 */
package com.alibaba.wireless.roc.pelrito;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.pelrito.DXRemoteTimeInterface;

public class DXRemoteTimeImpl implements DXRemoteTimeInterface {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public long fetchRemoteTimeSync() {
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            return (long) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return System.currentTimeMillis();
    }
}
