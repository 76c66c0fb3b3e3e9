/*
 * Shows the price radar open hint on the owner activity of the given LoadRecentImagesTask, but
 * only when the guide has not been shown, the activity reports a screenshot image, and the price
 * radar switch is off.
 */
package com.alibaba.wireless.launch.ma;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import com.alibaba.wireless.divine_imagesearch.util.PriceRadarStateUtil;

public final class ShowPriceRadarHintRunnable implements Runnable {
    private static transient ISurgeon $surgeonFlag;
    public final LoadRecentImagesTask task;

    public ShowPriceRadarHintRunnable(LoadRecentImagesTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        ISurgeon surgeon = $surgeonFlag;
        // Surgeon key "1" replaces the whole check.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (!MaAndImageSearchActivity.hasShowPriceRadarGuide
            && task.owner.hasScreenShotImage()
            && !PriceRadarStateUtil.INSTANCE.getPriceRadarSwitchState()) {
            task.owner.showPriceRadarOpenHint(true);
        }
    }
}
