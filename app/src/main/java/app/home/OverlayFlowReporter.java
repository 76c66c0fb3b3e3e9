/*
 * Reports whether the app may draw overlays. checkFloatPermission asks Settings.canDrawOverlays
 * using the application from AppUtil. reportOverlayPermission sends that answer as a "hasFlow"
 * custom event with the value "true" or "false". Each method first hands the call to its dispatch
 * handler when InstrumentAPI.support accepts its key.
 */
package app.home;

import android.provider.Settings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public final class OverlayFlowReporter {
    private static transient ISurgeon $surgeonFlag;

    private static boolean checkFloatPermission() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[0])).booleanValue();
        }
        return Settings.canDrawOverlays(AppUtil.getApplication());
    }

    public static void reportOverlayPermission() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // Exactly one event is sent per call: "true" returns early here, and otherwise "false"
        // follows below.
        if (checkFloatPermission()) {
            UTLog.customEvent("hasFlow", "hasFlow", "true");
            return;
        }
        UTLog.customEvent("hasFlow", "hasFlow", "false");
    }
}
