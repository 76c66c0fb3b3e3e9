/*
 * Initialises Fresco statistics reporting by setting StatMonitorConfig.sCoverage to 5 and running
 * ImageTelmeLin's one-time AppMonitor registration.
 */
package com.alibaba.wireless.image.fresco.monitor;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class StatMonitor4Fresco {
    private static transient ISurgeon $surgeonFlag;

    public static void init(){
        if(InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[0]);
            return;
        }
        // sCoverage is set before ImageTelmeLin registers its stat point.
        StatMonitorConfig.sCoverage = 5;
        ImageTelmeLin.init();
    }
}
