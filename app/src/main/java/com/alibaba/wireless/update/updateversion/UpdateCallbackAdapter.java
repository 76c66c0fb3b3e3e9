/*
 * Bridges MtopUpdater results to whichever UpdateService.Callback the controller holds when a
 * result arrives, reading controller.callback on every event rather than capturing it at
 * construction.
 */
package com.alibaba.wireless.update.updateversion;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.update.datasource.mtop.MtopUpdater;

public final class UpdateCallbackAdapter implements MtopUpdater.MtopDataListener {
    private static transient ISurgeon $surgeonFlag;
    public final UpdateController controller;

    @Override
    public final void hasUpdate(String data) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, data});
            return;
        }
        // Read at delivery time, so if checkUpdate ran twice before a reply, the reply goes to the
        // second caller's callback; a null callback drops the event.
        UpdateService.Callback callback = controller.callback;
        if (callback != null) {
            callback.hasUpdate(data);
        }
    }

    @Override
    public final void noUpdate() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        UpdateService.Callback callback = controller.callback;
        if (callback != null) {
            callback.noUpdate();
        }
    }

    public UpdateCallbackAdapter(UpdateController controller) {
        this.controller = controller;
    }
}
