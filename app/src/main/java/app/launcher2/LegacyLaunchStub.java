/*
 * Deprecated singleton with no behaviour of its own. getInstance returns the eager instance, and
 * report does nothing unless the surgeon dispatch supports its index.
 */
package app.launcher2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Deprecated
public final class LegacyLaunchStub {
    private static transient ISurgeon $surgeonFlag;

    public static final LegacyLaunchStub instance = new LegacyLaunchStub();

    public static LegacyLaunchStub getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LegacyLaunchStub) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    @Deprecated
    public final void report(final String stage) {
        // Does nothing unless a hot patch handles it.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, stage});
        }
    }
}
