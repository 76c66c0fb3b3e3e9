/*
 * Writes recycler messages to the Android error log under the tag AMLog, unless the surgeon flag
 * supports key 1 or 2, in which case its dispatch receives the message instead.
 */
package app.activity2;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class AmLog {
    private static transient ISurgeon $surgeonFlag;

    public static void log(String message) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{message});
        } else if (InstrumentAPI.support($surgeonFlag, "2")) {
            // Key 2 is passed the tag as well as the message.
            $surgeonFlag.surgeon$dispatch("2", new Object[]{"AMLog", message});
        } else {
            Log.e("AMLog", message);
        }
    }
}
