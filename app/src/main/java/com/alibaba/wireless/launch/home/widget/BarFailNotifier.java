/*
 * Runnable that, when run, passes HomeBarManager's default bar config to the manager's download
 * callback through onFail, and does nothing if no callback is set at that moment.
 */
package com.alibaba.wireless.launch.home.widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BarFailNotifier implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final HomeBarManager homeBarManager;

    @Override
    public final void run() {
        // When InstrumentAPI reports that the static hook handles key "1", the hook takes the
        // whole call.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The callback is read when the task runs, not when it is built, so a callback set or
        // cleared in between is the one used.
        HomeBarManager.BtnResDownloadCallback callback = homeBarManager.downloadCallback;
        if (callback != null) {
            callback.onFail(homeBarManager.createDefaultConfig());
        }
    }

    public BarFailNotifier(HomeBarManager homeBarManager) {
        this.homeBarManager = homeBarManager;
    }
}
