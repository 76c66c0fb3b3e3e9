// Stand-in for the split-install (dynamic feature) SDK interface FeaturesStatusObserver (com.alibaba.android.split.status,
// not served): told when a feature's install status changes.
package com.alibaba.android.split.status;

public interface FeaturesStatusObserver {
    void onFeaturesStatusChange(String featureName, int status);

    /** Told of status changes of the one feature it was registered for. */
    interface FeatureStatusObserver {
        void onFeatureStatusChange(int status);
    }
}
