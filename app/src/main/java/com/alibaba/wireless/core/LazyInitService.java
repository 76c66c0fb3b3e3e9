/*
 * Base for services whose doLazyInit runs once per instance, on the first lazyInit call, unless it
 * throws.
 */
package com.alibaba.wireless.core;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public abstract class LazyInitService implements Service {
    private static transient ISurgeon $surgeonFlag;

    private volatile boolean isInit = false;

    public abstract void doLazyInit();

    @Override
    public void lazyInit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        if (isInit) {
            return;
        }

        // The volatile read is a lock-free fast path, and rechecking under the lock stops two
        // racing threads both running doLazyInit; the flag is set only after doLazyInit returns,
        // so a throw lets the next call retry.
        synchronized (this) {
            if (isInit) {
                return;
            }

            doLazyInit();
            isInit = true;
        }
    }
}
