/*
 * Runnable with the same steps as BarSuccessNotifier: when run, it reads HomeBarManager's current
 * download callback and, if one is set, calls onSuccess with the bar config fixed at construction.
 */
package com.alibaba.wireless.launch.home.widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BarSuccessNotifierTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    public final HomeBarManager homeBarManager;
    public final BarConfig barConfig;

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The field is read at run time, so a callback removed before the task runs is skipped
        // rather than called.
        HomeBarManager.BtnResDownloadCallback callback = homeBarManager.downloadCallback;
        if (callback != null) {
            callback.onSuccess(barConfig);
        }
    }

    public BarSuccessNotifierTask(HomeBarManager homeBarManager, BarConfig barConfig) {
            this.homeBarManager = homeBarManager;
            this.barConfig = barConfig;

    }
}
