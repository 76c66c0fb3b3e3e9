/*
 * Tracks feature status changes and fans them out to registered observers. Status reads come from
 * BundleInfoManager's feature info, while each reported change is also kept in pendingStatuses so
 * that a named callback registered later is sent the last value for its feature. Each observer
 * sits behind an ObserverWrapper that delivers on a given executor or on the calling thread, and
 * the observers map is touched only while holding its own monitor.
 */
package com.alibaba.android.split.status;

import android.text.TextUtils;

import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class StatusRegistry implements IFeatureRegistry, StatusObserveble {

    /**
     * Last reported status per feature name, held as Integer values; entries are never removed
     * here, so reports of 1 then 2 for one feature replay 2 to a later registration.
     */
    public final ConcurrentHashMap pendingStatuses = new ConcurrentHashMap<>();

    /**
     * Wrappers keyed by the observer's or callback's class name, so registering a second instance
     * of one class replaces the first, and unregistering removes whichever instance of that class
     * is held.
     */
    public final HashMap observers = new HashMap<>();

    /**
     * 获取插件状态
     */
    @Override
    public final int getFeatureStatus(String packageName) {
        // Returns the status stored in the feature's info, or 0 below when the name has no info
        // entry.
        if (BundleInfoManager.instance().getDynamicFeatureInfo(packageName) != null) {
            return BundleInfoManager.instance().getDynamicFeatureInfo(packageName).status;
        }
        return 0;
    }

    @Override
    public final void invalidHistoryFeatureInfo(String version, String name) {
        synchronized (observers) {
            DynamicFeatureInfo featuresInfo = BundleInfoManager.instance().getDynamicFeatureInfo(name);
            // 更新状态
            if (featuresInfo != null) {
                String currentVersion = featuresInfo.appVersion;
                // A version mismatch reports status -1 to every observer; a matching version or an
                // unknown name notifies no one.
                if (!currentVersion.equals(version)) {
                    // Iterating a copy lets an observer unregister from inside its callback, on
                    // this thread that already holds the monitor, without breaking the loop.
                    for (FeaturesStatusObserver observer : new ArrayList<FeaturesStatusObserver>(observers.values())) {
                        observer.onFeaturesStatusChange(name, -1);
                    }
                }
            }
        }
    }

    /**
     * 外部插件状态变更通知
     */
    @Override
    public final void notifyFeatureStatusChange(String packageName, int status) {
        // Recorded before the info check, so even a change that notifies no one is still replayed
        // to later named registrations.
        pendingStatuses.put(packageName, status);
        synchronized (observers) {
            DynamicFeatureInfo featuresInfo = BundleInfoManager.instance().getDynamicFeatureInfo(packageName);
            //更新状态
            if (featuresInfo != null && featuresInfo.status != -1) {
                // Observers hear the change only if the feature has info whose stored status is
                // not -1; the stored status itself is not updated here.
                for (FeaturesStatusObserver observer : new ArrayList<FeaturesStatusObserver>(observers.values())) {
                    observer.onFeaturesStatusChange(packageName, status);
                }
            }
        }
    }

    @Override
    public final void registerObserver(String name, FeaturesStatusObserver.FeatureStatusObserver callback, Executor executor) {
        ObserverWrapper wrapper = new ObserverWrapper(name, callback, null, executor);
        synchronized (observers) {
            // The key comes from the callback's class, not the feature name, so two callbacks of
            // one class registered for different features overwrite each other.
            observers.put(callback.getClass().getName(), wrapper);
            //补发注册前已记录的状态
            if (pendingStatuses.containsKey(name)) {
                // Replay runs while the monitor is held; with a null executor the callback is
                // called on this thread before registration returns.
                wrapper.onFeaturesStatusChange(name, (Integer) pendingStatuses.get(name));
            }
        }
    }

    @Override
    public final void unregisterObserver(FeaturesStatusObserver.FeatureStatusObserver callback) {
        synchronized (observers) {
            observers.remove(callback.getClass().getName());
        }
    }

    @Override
    public final void unregisterObserver(FeaturesStatusObserver observer) {
        synchronized (observers) {
            observers.remove(observer.getClass().getName());
        }
    }

    @Override
    public final void registerObserver(FeaturesStatusObserver observer, Executor executor) {
        // No target name, so dispatch sends every feature's change to this observer.
        ObserverWrapper wrapper = new ObserverWrapper(null, null, observer, executor);
        synchronized (observers) {
            observers.put(observer.getClass().getName(), wrapper);
        }
    }

    /**
     * Adapts either a single-feature callback or a catch-all observer to the observer interface,
     * optionally moving delivery onto an executor.
     */
    public final class ObserverWrapper implements Runnable, FeaturesStatusObserver {

        public final String targetName;
        public final FeatureStatusObserver callback;
        public final FeaturesStatusObserver observer;
        public final Executor executor;
        /**
         * Last change seen by this wrapper; run() delivers these, so they matter only on the
         * direct path.
         */
        public String featureName;
        public int status;

        public ObserverWrapper(String targetName, FeatureStatusObserver callback, FeaturesStatusObserver observer, Executor executor) {
            this.callback = callback;
            this.observer = observer;
            this.targetName = targetName;
            this.executor = executor;
        }

        @Override
        public final void onFeaturesStatusChange(final String featureName, final int status) {
            // These fields are shared between calls; queued runs carry their own copy of the
            // change.
            this.featureName = featureName;
            this.status = status;
            // Queued tasks use the captured arguments rather than the fields, which a later change
            // may already have overwritten.
            if (executor != null) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(featureName, status);
                    }
                });
            } else {
                // Without an executor, delivery is synchronous and reads the fields just written.
                this.run();
            }
        }

        @Override
        public final void run() {
            dispatch(featureName, status);
        }

        private void dispatch(String name, int value) {
            // The callback only sees changes for its own targetName; every other feature goes to
            // observer, when one is set.
            if (TextUtils.isEmpty(targetName) || !targetName.equals(name)) {
                if (observer != null) {
                    observer.onFeaturesStatusChange(name, value);
                }
            } else {
                callback.onFeatureStatusChange(value);
            }
        }
    }
}
