/*
 * Implements a one-shot gate over an AtomicBoolean that starts false: tryAcquire returns true only
 * for the call that flips it to true, and isUnlocked stays true until then.
 */
package com.alibaba.wireless.buyerorder.management;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class SingleShotGate {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public final AtomicBoolean flag = new AtomicBoolean(false);

    public final boolean tryAcquire() {
        ISurgeon surgeon = $surgeonFlag;
        // If $surgeonFlag supports key "2", its dispatch result replaces the compare-and-set.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.flag.compareAndSet(false, true);
    }

    public final boolean isUnlocked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return !this.flag.get();
    }
}
