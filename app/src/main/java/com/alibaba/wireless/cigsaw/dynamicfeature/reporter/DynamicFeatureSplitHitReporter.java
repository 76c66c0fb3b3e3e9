/*
 * Reports whether a split module was hit, as a success commit on DynamicFeatureMonitor. The
 * commit's point is the caller's hitType and its value is "1" for a hit and "0" for a miss. One
 * lazily created process-wide instance is shared through getInstance.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.dynamicfeature.reporter.monitor.DynamicFeatureMonitor;

public class DynamicFeatureSplitHitReporter {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;

    private volatile static DynamicFeatureSplitHitReporter instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures at most one instance is created when threads race. When
     * the hook takes the call, the object it returns is used instead.
     */
    public static DynamicFeatureSplitHitReporter getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (DynamicFeatureSplitHitReporter) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (DynamicFeatureSplitHitReporter.class) {
                if (instance == null) {
                    instance = new DynamicFeatureSplitHitReporter();
                }
            }
        }
        return instance;
    }

    public void onHitOk(String hitType, String moduleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, hitType, moduleName});
            return;
        }
        DynamicFeatureMonitor.getInstance().commitSuccess(hitType, moduleName, "1");
    }

    public void onHitFail(String hitType, String moduleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, hitType, moduleName});
            return;
        }
        // A miss is still sent through commitSuccess, and only its "0" value separates it from a
        // hit.
        DynamicFeatureMonitor.getInstance().commitSuccess(hitType, moduleName, "0");
    }

    public void onStartRequest(String moduleName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, moduleName});
        }
    }
}
