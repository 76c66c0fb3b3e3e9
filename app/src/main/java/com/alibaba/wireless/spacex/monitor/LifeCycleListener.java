/*
 * Receives Activity lifecycle callbacks through the Apm callback interface and keeps a running
 * count of started activities. Each callback can be routed to the static ISurgeon hook by its own
 * string key. When a call is not routed, onActivityStarted increments the counter and every other
 * callback does nothing.
 */
package com.alibaba.wireless.spacex.monitor;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.application.common.Apm;

public class LifeCycleListener implements Apm.OnActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Counts onActivityStarted calls on the plain path. No other method in this class changes it,
     * so it only grows, and calls that were dispatched are not counted.
     */
    private int activityCounts = 0;

    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
        }
    }

    /**
     * The return after the dispatch leaves the counter untouched when the hook takes the call. The
     * count therefore reflects only calls handled here.
     */
    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }
        this.activityCounts++;
    }

    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity});
        }
    }

    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    /**
     * Does not decrement activityCounts, so stopped activities leave the count unchanged.
     */
    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }

    /**
     * The bundle is only forwarded to the dispatch; nothing here writes state into it.
     */
    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, activity, bundle});
        }
    }

    @Override // com.taobao.application.common.Apm.OnActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, activity});
        }
    }
}
