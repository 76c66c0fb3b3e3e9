/*
 * initRapEngine does no work of its own: it forwards the call to the surgeon hook when that hook
 * supports id "1", and otherwise returns without effect.
 */
package com.alibaba.wireless.plugin.bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class RapEngine {

    // Hotpatch hook, assigned by name by the surgeon instrumentation
    private static transient ISurgeon $surgeonFlag;

    public static void initRapEngine() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1")) {
        } else {
            surgeon.surgeon$dispatch("1", new Object[0]);
            return;
        }
    }
}
