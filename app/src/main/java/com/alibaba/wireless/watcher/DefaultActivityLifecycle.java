/*
 * Supplies empty activity lifecycle callbacks that fit both Android's
 * Application.ActivityLifecycleCallbacks and Apm.OnActivityLifecycleCallbacks, so one object can
 * be registered with either source, as ApmWatcher does through ApmManager. Each method only asks
 * InstrumentAPI.support about its own id and, when a hook is reported, forwards the call through
 * surgeon$dispatch.
 */
package com.alibaba.wireless.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.Apm;

/**
 * Empty lifecycle callbacks, so subclasses override only the events they need.
 */
public class DefaultActivityLifecycle implements Application.ActivityLifecycleCallbacks, Apm.OnActivityLifecycleCallbacks {

    /**
     * Shared by all seven callbacks; each one pairs it with a different string id.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Without an active hook every callback does nothing.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            // The hook gets this first, then the callback's own arguments in their declared order.
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, activity, bundle});
        }
    }

    /**
     * Ids follow lifecycle order, not declaration order: created 1, started 2, resumed 3, paused
     * 4, stopped 5, save state 6, destroyed 7.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, activity});
        }
    }

    /**
     * The Bundle here is annotated non-null, unlike the nullable one passed to onActivityCreated.
     */
    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }
}
