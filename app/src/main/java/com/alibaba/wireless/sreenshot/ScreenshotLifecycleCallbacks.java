/*
 * Ties one shared ScreenshotReporter to the activity lifecycle: loading this class starts the
 * reporter, a resumed activity resumes it and a paused activity pauses it. The other callbacks do
 * nothing unless InstrumentAPI.support accepts their key, in which case the call goes to
 * surgeon$dispatch. Resume and pause also skip the reporter when their call is dispatched. None of
 * this runs until an instance is registered with Application.registerActivityLifecycleCallbacks.
 */
package com.alibaba.wireless.sreenshot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import screenshot.ScreenshotReporter;

public class ScreenshotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;

    static {
        // Runs once, when the class is initialized and before any callback on any instance, so
        // start always comes before the first resume or pause.
        ScreenshotReporter.getInstance().start();
    }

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
        } else {
            // When one activity replaces another, Android pauses the outgoing one before it
            // resumes the next, so the reporter ends up resumed while an activity is in the
            // foreground.
            ScreenshotReporter.getInstance().resume();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
        } else {
            ScreenshotReporter.getInstance().pause();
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
        }
    }
}
