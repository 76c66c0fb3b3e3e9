/*
 * Writes one trace dump. It makes sure the trace directory exists, and stops tracing if the
 * directory can't be created. It then calls stopAndDump on otrace-<version>.ot, for example
 * otrace-unknown.ot when init got no version.
 */
package com.alibaba.wireless.online_trace;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.File;

public final class TraceDumpTask implements Runnable {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void run() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        File dir = OnlineTrace.getTraceDir(OnlineTrace.getAppContext());

        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                OnlineTrace.stopTrace();
                return;
            }
        }

        File file = new File(dir, "otrace-" + OnlineTrace.getVersion() + ".ot");

        OnlineTrace.stopAndDump(file);
    }
}
