/*
 * Flushes a StartupController's startup SharedPreferences counters. It reports the first-get,
 * apply and commit counts, then the file sizes, and clears each map after its report so the next
 * flush starts from zero.
 */
package com.alibaba.wireless.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public final class SpFlushTask implements Runnable {

    private static transient ISurgeon $surgeonFlag;
    public final StartupController cache;

    public SpFlushTask(StartupController cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Report each group of collected counts, then reset it.
        StartupController controller = this.cache;
        HashMap<String, Object> hashMap = controller.firstGetCounts;
        controller.reportEvent("firstGetSp", null, hashMap);
        hashMap.clear();
        HashMap<String, Object> hashMap2 = controller.applyCounts;
        controller.reportEvent("applySp", null, hashMap2);
        hashMap2.clear();
        HashMap<String, Object> hashMap3 = controller.commitCounts;
        controller.reportEvent("commitSp", null, hashMap3);
        hashMap3.clear();
        // This must run before totalCounts is cleared, because totalCounts' keys name the
        // preference files whose sizes are measured.
        StartupController.reportAllSpSize(controller);
        controller.totalCounts.clear();
    }
}
