/*
 * Logs activity lifecycle events through DLog once registered as
 * Application.ActivityLifecycleCallbacks. Creation is logged with the tag "start" and destruction
 * with "terminal", each with the activity's class name and the callback name. Every callback first
 * checks the static $surgeonFlag hook for its own key and dispatches there instead of its body
 * when supported. The started, resumed, paused, stopped and save-state callbacks have no body of
 * their own, so they only do anything through the hook.
 */
package com.alibaba.wireless.dlog.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.dlog.DLog;

public class DLogActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, activity, bundle});
        } else {
            // The fully qualified name, for example com.example.MainActivity, identifies which
            // activity was created; the bundle is not logged.
            DLog.log("start", activity.getClass().getName(), "onActivityCreated");
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, activity});
        } else {
            // Pairs with the "start" entry so a log reader can match each creation with its
            // destruction by class name; two instances of the same class are not told apart.
            DLog.log("terminal", activity.getClass().getName(), "onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, activity});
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
    public void onActivityStarted(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
    }
}
