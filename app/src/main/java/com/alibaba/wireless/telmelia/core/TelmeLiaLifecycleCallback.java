/*
 * Keeps a modal cell on the foreground activity: TelmeLia.start() registers it with the
 * Application and dismiss() removes it. onActivityPaused remembers the paused activity, and
 * onActivityResumed, while the cell is appeared or shown, moves the container to the resumed
 * activity's decor view if it differs from that paused one. Callbacks other than these two only
 * offer the call to $surgeonFlag.
 */
package com.alibaba.wireless.telmelia.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

public class TelmeLiaLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static transient ISurgeon $surgeonFlag;

    final TelmeLia telmeLia;

    public TelmeLiaLifecycleCallback(TelmeLia telmeLia) {
        this.telmeLia = telmeLia;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    /**
     * Held weakly so a paused activity is not kept alive; null until the first pause, so the first
     * resume never moves the container.
     */
    private WeakReference<Activity> mLastDetachActivityRef;

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity});
        } else if (this.telmeLia.state >= 1 && this.telmeLia.state != 3
                   && this.mLastDetachActivityRef != null) {
            // Example: A pauses and B resumes, so the container detaches and attaches to B's decor
            // view; A pauses and A resumes, so nothing moves. If A has been collected, get() is
            // null and the container moves as well.
            if (this.mLastDetachActivityRef.get() != activity) {
                this.telmeLia.container.onDetach();
                this.telmeLia.container.onAttach((ViewGroup) activity.getWindow().getDecorView());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }
        this.mLastDetachActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, activity});
        }
    }

}
