/*
 * Calls AnrOptConfig.init, QueuedWorkHook.hookQueuedWork and MiuiAnrHook.disableMiuiAnr on the
 * given application, in that order, unless the surgeon hook takes the call; any Throwable is
 * logged and not rethrown.
 */
package com.alibaba.wireless.launcher.biz.opt;

import android.app.Application;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ha.anropt.QueuedWorkHook;

import app.anr.AnrOptConfig;
import app.anr.MiuiAnrHook;

public class ANROpt {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ANROpt";

    public static void run(Application app) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{app});
            return;
        }

        // All three steps share one try block, so a failure in one skips the steps after it.
        try {
            AnrOptConfig.init();
            QueuedWorkHook.hookQueuedWork();
            MiuiAnrHook.disableMiuiAnr(app);
        } catch (Throwable t) {
            Log.e(TAG, "ANROpt run failed", t);
        }
    }

    private ANROpt() {
        // no instance
    }
}
