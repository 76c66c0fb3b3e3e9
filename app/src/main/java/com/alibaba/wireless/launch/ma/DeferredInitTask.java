package com.alibaba.wireless.launch.ma;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.scan.camera.ScanRuntimeInit;

/**
 * Starts the scan runtime (ScanRuntimeInit.start()), unless a surgeon hook supporting "1" takes
 * the call instead.
 */
public final class DeferredInitTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        ScanRuntimeInit.start();
    }
}
