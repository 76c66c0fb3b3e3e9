/*
 * Process-wide holder, built on first use through its holder class, that pairs a StatusRegistry
 * with a StatusLiveData made over it. Status reads and observer registration go straight to the
 * registry, while status reports go through the live data.
 */
package com.alibaba.android.split.status;

import app.splitstatus.StatusLiveData;

public final class FeatureStatusManager {

    public final StatusRegistry registry = new StatusRegistry();
    public final StatusLiveData statusLiveData = new StatusLiveData(registry);

    public static FeatureStatusManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Where status changes are reported; they reach the registry's observers.
     */
    public final StatusObserveble getStatusObserveble() {
        return statusLiveData;
    }

    public final int getFeatureStatus(String featureName) {
        return registry.getFeatureStatus(featureName);
    }

    public final void addObserver(FeaturesStatusObserver featureStatusCallback) {
        // With a null executor, the wrapper delivers changes on whichever thread reports them.
        registry.registerObserver(featureStatusCallback, null);
    }

    public static final class InstanceHolder {
        public static final FeatureStatusManager INSTANCE = new FeatureStatusManager();
    }
}
