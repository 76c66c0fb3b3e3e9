/*
 * flush runs only through dispatch: id "3" takes the call with no arguments and returns, otherwise
 * id "2" receives a single null argument if supported, and with neither supported the call does
 * nothing.
 */
package app.obbevio;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Has no behaviour of its own besides its patch dispatch points.
 */
public final class GcFlusher
{
    private static transient ISurgeon $surgeonFlag;
    
    public static void flush() {
        final ISurgeon $surgeonFlag = GcFlusher.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[0]);
            return;
        }
        final ISurgeon $surgeonFlag2 = GcFlusher.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag2, "2")) {
            $surgeonFlag2.surgeon$dispatch("2", new Object[] { null });
        }
    }
}
