/*
 * Buffers launcher-procedure properties in a static map until transferPendingTasks runs, then
 * forwards them, and every later property, straight to the launcher procedure obtained from
 * ProcedureManagerProxy. Both methods synchronize on the class, so each property is either
 * buffered before the flush or added directly after it. abtestTraceIds bypasses the buffer and
 * hands its value to ProcedureGlobal at once.
 */
package com.taobao.monitor.adapter;

import com.taobao.monitor.ProcedureGlobal;
import com.taobao.monitor.procedure.ProcedureManagerProxy;

import java.util.HashMap;
import java.util.Map;

public class TBAPMAdapterProperty {
    private static final Map<String, Object> mPendingProperties = new HashMap<>();
    private static boolean isPendingState = true;

    public static synchronized void onProperty(String k, Object v) {
        if (isPendingState) {
            mPendingProperties.put(k, v);
        } else {
            ProcedureManagerProxy.PROXY.getLauncherProcedure().addProperty(k, v);
        }
    }

    /**
     * Only the first call does anything, because it clears isPendingState. HashMap iteration gives
     * no fixed order, and a key put twice while pending is forwarded with only its last value.
     */
    public synchronized static void transferPendingTasks() {
        if (isPendingState) {
            isPendingState = false;
            for (Map.Entry<String, Object> entry : mPendingProperties.entrySet()) {
                ProcedureManagerProxy.PROXY.getLauncherProcedure().addProperty(entry.getKey(), entry.getValue());
            }
            mPendingProperties.clear();
        }
    }

    public static void abtestTraceIds(String value) {
        ProcedureGlobal.instance().setAbTestTraceIds(value);
    }
}
