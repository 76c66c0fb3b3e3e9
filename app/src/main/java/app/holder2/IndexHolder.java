/*
 * Keeps a single process-wide int in a static field, read and written through getValue and
 * setValue, each routed to $surgeonFlag's dispatch when InstrumentAPI supports its key.
 */
package app.holder2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class IndexHolder {
    private static transient ISurgeon $surgeonFlag;

    public static int value;

    public static int getValue() {
        return !InstrumentAPI.support($surgeonFlag, "4") ? value : ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[0])).intValue();
    }

    public static void setValue(int i) {
        if (!InstrumentAPI.support($surgeonFlag, "2")) {
            value = i;
        } else {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{Integer.valueOf(i)});
        }
    }
}
