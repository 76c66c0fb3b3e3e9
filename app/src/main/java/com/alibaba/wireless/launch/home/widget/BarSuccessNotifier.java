/*
 * Runnable that, when run, passes the bar config captured at construction to HomeBarManager's
 * download callback through onSuccess, and does nothing if the manager has no callback at that
 * moment.
 */
package com.alibaba.wireless.launch.home.widget;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class BarSuccessNotifier implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final HomeBarManager homeBarManager;
    public final BarConfig barConfig;

    @Override
    public final void run() {
        // When InstrumentAPI reports that the static hook handles key "1", the call goes to the
        // hook with this and the callback is never reached.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        HomeBarManager.BtnResDownloadCallback callback = homeBarManager.downloadCallback;
        if (callback != null) {
            callback.onSuccess(barConfig);
        }
    }

    public BarSuccessNotifier(HomeBarManager homeBarManager, BarConfig barConfig) {
        this.homeBarManager = homeBarManager;
        this.barConfig = barConfig;
    }
}
