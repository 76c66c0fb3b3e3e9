/*
 * Captures a code, key and enabled flag at construction and, when run, passes them to
 * MessageDialogUtil.buildAndShowToast, so the toast is built whenever and wherever the runnable is
 * executed. The ISurgeon hook replaces run when it supports id 1.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DelayedTaskRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final int code;
    public final boolean enabled;
    public final String key;

    public DelayedTaskRunnable(int code2, String key2, boolean enabled2) {
        this.key = key2;
        this.enabled = enabled2;
        this.code = code2;
    }

    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            MessageDialogUtil.buildAndShowToast(this.code, this.key, this.enabled);
        }
    }
}
