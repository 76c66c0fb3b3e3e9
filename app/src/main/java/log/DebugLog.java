/*
 * Two static helpers, each first offering its call to the surgeon hook under its own key; only
 * when the hook does not support that key does it log under tag "DLog" or return a built-in
 * package name.
 */
package log;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class DebugLog {
    private static transient ISurgeon $surgeonFlag;

    public static void logError(String tip) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            iSurgeon.surgeon$dispatch("9", new Object[]{tip});
        } else {
            Log.e("DLog", tip);
        }
    }

    public static String getDefaultPackage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return "com.alibaba.wireless.default";
    }
}
