/*
 * Receives the result of the share-done task report sent by ShareActivity. Each callback hands its
 * arguments to the ISurgeon in $surgeonFlag only when InstrumentAPI.support accepts it for key "2"
 * (data) or "1" (progress); otherwise the callback does nothing.
 */
package com.alibaba.wireless.share;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

public final class ShareDataListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        }
    }

    @Override
    public final void onProgress(String str, int i, int i2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2)});
        }
    }
}
