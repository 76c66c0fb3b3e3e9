/*
 * Maps a small integer code to a one-bit flag, deferring to a surgeon hook when one is installed.
 */
package app.support;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class FlagMapper {

    private static transient ISurgeon $surgeonFlag;

    public static int toFlag(int v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{v});
        }
        // 1, 2 and 3 give 2, 4 and 8; any other value, such as 0, gives 1.
        switch (v) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            default:
                return 1;
        }
    }
}
