/*
 * Wraps a Runnable and forwards run() to it, unless InstrumentAPI.support reports that
 * $surgeonFlag handles id "1". In that case the wrapper is handed to surgeon$dispatch and the
 * target is not run. WeexSplashView posts one of these after a 400 ms delay.
 */
package com.alibaba.wireless.popwindow.container;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DelayedRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public DelayedRunnable(Runnable target) {
        this.target = target;
    }

    private final Runnable target;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] { this });
            return;
        }
        target.run();
    }
}
