package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.IApmEventListener;

/**
 * Flushes the owner's counts on APM event 1, then unregisters itself so the flush runs once.
 * Other event codes are ignored.
 */
public final class StartupEventListener implements IApmEventListener {
    private static transient ISurgeon $surgeonFlag;
    public final StartupController owner;

    @Override // com.taobao.application.common.IApmEventListener
    public final void onEvent(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            if (1 == i) {
                StartupController.scheduleFlush(this.owner);
                com.taobao.application.common.a_2.h(this);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)});
    }

    public StartupEventListener(StartupController startupController) {
        this.owner = startupController;
    }
}
