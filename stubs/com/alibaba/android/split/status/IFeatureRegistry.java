// Stand-in for the split-install (dynamic feature) SDK interface IFeatureRegistry (com.alibaba.android.split.status,
// not served): the install status of features and the observers of its changes.
package com.alibaba.android.split.status;

import java.util.concurrent.Executor;

public interface IFeatureRegistry {
    int getFeatureStatus(String featureName);

    void registerObserver(String featureName, FeaturesStatusObserver.FeatureStatusObserver callback, Executor executor);

    void registerObserver(FeaturesStatusObserver observer, Executor executor);

    void unregisterObserver(FeaturesStatusObserver.FeatureStatusObserver callback);

    void unregisterObserver(FeaturesStatusObserver observer);
}
