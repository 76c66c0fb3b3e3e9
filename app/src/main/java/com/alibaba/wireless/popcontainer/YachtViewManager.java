/*
 * Holds the one shared map from each TelmeLia to a weak reference of its Activity and registers an
 * Activity lifecycle listener with the Application. Creating the static instance during class
 * initialization runs the constructor, so the first use of the class performs the registration.
 * Callers add a cell with putCellActivity; removeCell drops it without dismissing it, while the
 * destroy callback both removes and dismisses every cell whose Activity matches. Each method first
 * offers its call to the static $surgeonFlag dispatcher.
 */
package com.alibaba.wireless.popcontainer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.telmelia.core.TelmeLia;
import com.alibaba.wireless.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks which Activity each TelmeLia was shown in, and dismisses cells when that Activity is
 * destroyed.
 */
public final class YachtViewManager {
    private static transient ISurgeon $surgeonFlag;

    public static final YachtViewManager instance = new YachtViewManager();

    public static YachtViewManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (YachtViewManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return instance;
    }

    /**
     * Cells are held strongly and Activities weakly, so an entry stays until it is removed even
     * after its Activity is collected. ConcurrentHashMap lets other threads add and remove entries
     * while the destroy callback iterates.
     */
    public final ConcurrentHashMap<TelmeLia, WeakReference<Activity>> cellActivities = new ConcurrentHashMap<>();

    public final void putCellActivity(TelmeLia cell, WeakReference<Activity> activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cell, activity});
            return;
        }
        // Putting the same cell again replaces its Activity; a null cell or reference makes
        // ConcurrentHashMap throw NullPointerException.
        cellActivities.put(cell, activity);
    }

    public final void removeCell(TelmeLia cell) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cell});
            return;
        }
        // The null check matters because ConcurrentHashMap.remove throws on a null key.
        if (cell != null) {
            cellActivities.remove(cell);
        }
    }

    /**
     * Each construction registers another listener; the static instance is created once when the
     * class loads.
     */
    public YachtViewManager() {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            private static transient ISurgeon $surgeonFlag;

            // Every callback except onActivityDestroyed does nothing beyond the dispatcher hook.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, activity, savedInstanceState});
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    surgeon.surgeon$dispatch("5", new Object[]{this, activity});
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "6")) {
                    surgeon.surgeon$dispatch("6", new Object[]{this, activity, outState});
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "7")) {
                    surgeon.surgeon$dispatch("7", new Object[]{this, activity});
                    return;
                }
                // Iteration over a ConcurrentHashMap key set is weakly consistent: removals during
                // the loop, including the one below, do not throw, and cells added meanwhile may
                // or may not be visited.
                for (TelmeLia cell : cellActivities.keySet()) {
                    // get is called once, so another thread removing the cell meanwhile just
                    // yields null here.
                    WeakReference<Activity> ref = cell != null ? cellActivities.get(cell) : null;
                    if (ref != null
                        && activity == ref.get()) {
                        // Removal comes first, so a removeCell call triggered while the cell is
                        // dismissed finds nothing left to remove.
                        cellActivities.remove(cell);
                        cell.dismissOrGuide();
                    }
                }
            }
        };
        // AppUtil.getApplication must already return the Application when the class is first used,
        // since registration happens during class initialization.
        AppUtil.getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}
