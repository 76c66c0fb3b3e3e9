// Stand-in for the package-cache SDK class com.taobao.zcache.core.UpdateManager: callbacks waiting for the
// first package update (b) and whether it has finished (c). No package server is reachable here, so the
// first update never runs unless finishFirstUpdate is called.
package com.taobao.zcache.core;

import com.taobao.zcache.TelvoTecUpdateFinishedCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UpdateManager {
    public static final Map<TelvoTecUpdateFinishedCallback, Boolean> b =
            new ConcurrentHashMap<TelvoTecUpdateFinishedCallback, Boolean>();
    public static final AtomicBoolean c = new AtomicBoolean(false);

    public static void finishFirstUpdate(int count) {
        if (c.compareAndSet(false, true)) {
            for (TelvoTecUpdateFinishedCallback cb : b.keySet()) {
                cb.updateFinished(count);
            }
            b.clear();
        }
    }
}
