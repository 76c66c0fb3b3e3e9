/*
 * Keeps the last notified status of each feature and fans status changes out to registered
 * observers. Observers are keyed by their class name, so registering a second instance of the same
 * class replaces the first, and unregistering removes whichever instance of that class is held.
 * Each observer is wrapped in StatusObserverWrapper, which runs the callback inline or on the
 * given executor and routes it to a single-feature or an all-features callback. Changes are
 * delivered only for features BundleInfoManager knows whose status is not -1. getFeatureStatus
 * reads BundleInfoManager rather than the cache.
 */
package com.alibaba.android.split.status;

import android.text.TextUtils;

import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class FeatureStatusRegistry implements IFeatureRegistry, StatusObserveble {
    /**
     * Written without the observer lock and updated even when delivery is suppressed; it is used
     * to replay the last status to a newly registered single-feature observer.
     */
    private Map<String, Integer>  mFeatureStatusCache = new ConcurrentHashMap<>();
    /**
     * A plain HashMap, so every access synchronizes on the map itself.
     */
    private Map<String, FeaturesStatusObserver> mObservers = new HashMap<>();

    public FeatureStatusRegistry() {}

    @Override
    public void registerObserver(String featureName, FeaturesStatusObserver.FeatureStatusObserver featureStatusObserver, Executor executor) {
        StatusObserverWrapper mStatusObserverWrapper = new StatusObserverWrapper(featureName, featureStatusObserver, null, executor);
        synchronized (mObservers) {
            mObservers.put(featureStatusObserver.getClass().getName(), mStatusObserverWrapper);
            // Replays the last notified status at once, inline or through the executor, so a late
            // registrant still sees the current state.
            if (mFeatureStatusCache.containsKey(featureName)) {
                mStatusObserverWrapper.onFeaturesStatusChange(featureName, mFeatureStatusCache.get(featureName));
            }
        }
    }

    @Override
    public void registerObserver(FeaturesStatusObserver featuresStatusObserver, Executor executor) {
        // Has no feature name, so deliver passes every feature's change to this observer.
        StatusObserverWrapper mStatusObserverWrapper = new StatusObserverWrapper(null, null, featuresStatusObserver, executor);
        synchronized (mObservers) {
            mObservers.put(featuresStatusObserver.getClass().getName(), mStatusObserverWrapper);
        }
    }

    @Override
    public void unregisterObserver(FeaturesStatusObserver.FeatureStatusObserver featureStatusObserver) {
        synchronized (mObservers) {
            mObservers.remove(featureStatusObserver.getClass().getName());
        }
    }

    @Override
    public void unregisterObserver(FeaturesStatusObserver featureStatusObserver) {
        synchronized (mObservers) {
            mObservers.remove(featureStatusObserver.getClass().getName());
        }
    }



    @Override
    public void notifyFeatureStatusChange(String featureName, int status) {
        // The cache is updated before the checks below, so later registrants see this status even
        // if no observer is called now.
        mFeatureStatusCache.put(featureName, status);
        synchronized (mObservers) {
            DynamicFeatureInfo dynamicFeatureInfo =
                    BundleInfoManager.instance().getDynamicFeatureInfo(featureName);
            if (dynamicFeatureInfo != null && dynamicFeatureInfo.status != -1) {
                // Iterates over a copy, so a callback running inline under this reentrant lock can
                // register or unregister without a ConcurrentModificationException.
                for (FeaturesStatusObserver observer : new ArrayList<>(mObservers.values())) {
                    observer.onFeaturesStatusChange(featureName, status);
                }
            }
        }
    }

    @Override
    public void invalidHistoryFeatureInfo(String verison,String featureName) {
        synchronized (mObservers) {
            DynamicFeatureInfo dynamicFeatureInfo =
                    BundleInfoManager.instance().getDynamicFeatureInfo(featureName);
            if (dynamicFeatureInfo != null && !dynamicFeatureInfo.appVersion.equals(verison)) {
                for (FeaturesStatusObserver observer : new ArrayList<>(mObservers.values())) {
                    observer.onFeaturesStatusChange(featureName, -1);
                }
            }
        }
    }

    /**
     * 获取当前的状态。
     *
     * @param moduleName
     * @return 返回状态
     */
    @Override
    public int getFeatureStatus(String moduleName) {
        // An unknown feature reports 0.
        if (BundleInfoManager.instance().getDynamicFeatureInfo(moduleName) != null) {
            return BundleInfoManager.instance().getDynamicFeatureInfo(moduleName).status;
        } else {
            return 0;
        }
    }

    private class StatusObserverWrapper implements Runnable, FeaturesStatusObserver {

        private final Executor mExecutor;
        /**
         * Holds the latest status for run(); the executor path instead captures copies, so a later
         * call cannot change what a queued task delivers.
         */
        private int mStatus;
        private String updateFeatureName;
        private FeaturesStatusObserver.FeatureStatusObserver featureStatusObserver;
        private FeaturesStatusObserver featuresStatusObserver;
        private String mFatureName;

        public StatusObserverWrapper(String feathureName,
                                     FeaturesStatusObserver.FeatureStatusObserver featureStatusObserver,
                                     FeaturesStatusObserver featuresStatusObserver,
                                     Executor executor) {
            this.featureStatusObserver = featureStatusObserver;
            this.featuresStatusObserver = featuresStatusObserver;
            mFatureName = feathureName;
            mExecutor = executor;
        }


        @Override
        public void onFeaturesStatusChange(String featureName, int status) {
            updateFeatureName = featureName;
            mStatus = status;
            if (mExecutor != null) {
                final String name = featureName;
                final int st = status;
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        deliver(name, st);
                    }
                });
            } else {
                // Delivers on the caller's thread using the fields just set.
                run();
            }
        }

        @Override
        public void run() {
            deliver(updateFeatureName, mStatus);
        }

        private void deliver(String name, int st) {
            // For a wrapper bound to "cart", a change for "cart" goes to the single-feature
            // callback. A change for "home" goes to the general observer, which such a wrapper
            // lacks, so it is dropped. A wrapper with an empty name sends every change to its
            // general observer.
            if (TextUtils.isEmpty(mFatureName) || !mFatureName.equals(name)) {
                // a wrapper for a single feature has no general observer and ignores other features
                if (featuresStatusObserver != null) {
                    featuresStatusObserver.onFeaturesStatusChange(name, st);
                }
            } else {
                featureStatusObserver.onFeatureStatusChange(st);
            }
        }
    }
}
