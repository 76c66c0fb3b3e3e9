/*
 * Supplies two fixed identifier strings, a name and a version. When the hook field supports the
 * matching key, the dispatched value is returned instead.
 */
package app.cart3;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class PegasusConfig {
    private static transient ISurgeon $surgeonFlag;

    public static String getPegasusName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return "pegasus_4060977";
    }

    public static String getPegasusVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        return "4060977";
    }
}
