/*
 * Holds the process-wide performance session id read by the tracking code; it is empty until the
 * first refresh.
 */
package com.alibaba.wireless.detail_ng.performance;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.UUID;

public final class PerformanceKeys {
    private static transient ISurgeon $surgeonFlag;
    public static String sessionId = "";

    public static String getSessionId() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[0]) : sessionId;
    }

    public static void refreshSessionId() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[0]);
        } else {
            // Uses the UUID's hashCode, so the id is a signed int written as text, e.g.
            // "-1843927161".
            sessionId = String.valueOf(UUID.randomUUID().hashCode());
        }
    }
}
