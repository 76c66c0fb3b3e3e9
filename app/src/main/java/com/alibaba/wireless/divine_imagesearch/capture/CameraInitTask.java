/*
 * Runnable that calls ImageSearchGroupIdProvider.init when run; SearchImageCaptureActivity posts
 * it through TaskExecutor during onCreate, unless $surgeonFlag takes over run.
 */
package com.alibaba.wireless.divine_imagesearch.capture;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import experiment.ImageSearchGroupIdProvider;

public final class CameraInitTask
        implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void run() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            ImageSearchGroupIdProvider.init();
        }

    }
}
