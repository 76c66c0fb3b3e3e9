/*
 * Receives the red-dot query's network callbacks. It moves result handling off the callback by
 * wrapping each NetResult in a RedDotResultTask and running it on TaskExecutor2. Progress reports
 * reach only the surgeon.
 */
package com.alibaba.wireless.workbench;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;

import logging.TaskExecutor2;

public final class RedDotListener implements NetDataListener {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onDataArrive(NetResult netResult) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
        } else {
            // The result is passed on unchecked, even when null, because RedDotResultTask does the
            // validation.
            TaskExecutor2.getInstance().execute(new RedDotResultTask(netResult));
        }
    }

    @Override
    public final void onProgress(String info, int current, int total) {
        ISurgeon surgeon = $surgeonFlag;
        // Progress does nothing unless the surgeon takes id "1".
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, info, Integer.valueOf(current), Integer.valueOf(total)});
        }
    }
}
