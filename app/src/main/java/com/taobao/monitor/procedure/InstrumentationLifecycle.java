/*
 * Defines paired before and after hooks for each Activity lifecycle step, named after the
 * callActivityOn methods of android.app.Instrumentation. Every hook here has an empty body, so a
 * plain instance observes nothing, and behaviour comes only from subclasses that override the
 * hooks they need. The class holds no state, so an override cannot rely on any value kept between
 * calls unless it keeps that value itself.
 */
package com.taobao.monitor.procedure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

/**
 * 描述：提供Activity各生命周期调用前后的回调，默认均为空实现，用于插桩
 */
public class InstrumentationLifecycle {



    /**
     * The Before and After hooks take the same arguments, so an override can match the two calls
     * for one Activity; a null icicle means the Activity is created without saved state.
     */
    public void callActivityOnCreateBefore(Activity activity, Bundle icicle) {
    }

    public void callActivityOnCreateAfter(Activity activity, Bundle icicle) {
    }

    /**
     * This overload is a separate method from the Bundle-only one, so a subclass tracking creation
     * must override both to see either path.
     */
    public void callActivityOnCreateBefore(Activity activity, Bundle icicle,
                                           PersistableBundle persistentState) {
    }

    public void callActivityOnCreateAfter(Activity activity, Bundle icicle,
                                          PersistableBundle persistentState) {
    }


    public void callActivityOnPostCreateBefore(Activity activity, Bundle icicle) {
    }

    public void callActivityOnPostCreateAfter(Activity activity, Bundle icicle) {
    }

    public void callActivityOnPostCreateBefore(Activity activity, Bundle icicle,
                                               PersistableBundle persistentState) {
    }

    public void callActivityOnPostCreateAfter(Activity activity, Bundle icicle,
                                              PersistableBundle persistentState) {
    }

    /**
     * Only receives the Intent passed to onNewIntent; the Activity's original Intent is reachable
     * through the activity argument.
     */
    public void callActivityOnNewIntentBefore(Activity activity, Intent intent) {
    }

    public void callActivityOnNewIntentAfter(Activity activity, Intent intent) {
    }

    public void callActivityOnRestartBefore(Activity activity) {
    }

    public void callActivityOnRestartAfter(Activity activity) {
    }

    public void callActivityOnStartBefore(Activity activity) {
    }

    public void callActivityOnStartAfter(Activity activity) {
    }

    public void callActivityOnResumeBefore(Activity activity) {
    }

    public void callActivityOnResumeAfter(Activity activity) {
    }

    public void callActivityOnPauseBefore(Activity activity) {
    }

    public void callActivityOnPauseAfter(Activity activity) {
    }

    public void callActivityOnStopBefore(Activity activity) {
    }

    public void callActivityOnStopAfter(Activity activity) {
    }

    public void callActivityOnRestoreInstanceStateBefore(Activity activity, Bundle savedInstanceState) {
    }

    public void callActivityOnRestoreInstanceStateAfter(Activity activity, Bundle savedInstanceState) {
    }

    public void callActivityOnRestoreInstanceStateBefore(Activity activity, Bundle savedInstanceState,
                                                         PersistableBundle persistentState) {
    }

    public void callActivityOnRestoreInstanceStateAfter(Activity activity, Bundle savedInstanceState,
                                                        PersistableBundle persistentState) {
    }

    /**
     * An override that needs the values written by onSaveInstanceState should read outState in the
     * After hook.
     */
    public void callActivityOnSaveInstanceStateBefore(Activity activity, Bundle outState) {
    }

    public void callActivityOnSaveInstanceStateAfter(Activity activity, Bundle outState) {
    }

    public void callActivityOnSaveInstanceStateBefore(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
    }

    public void callActivityOnSaveInstanceStateAfter(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
    }

    public void callActivityOnDestroyBefore(Activity activity) {
    }

    public void callActivityOnDestroyAfter(Activity activity) {
    }

    /**
     * Like every other hook here, this is a no-op unless a subclass overrides it.
     */
    public void callActivityOnUserLeavingBefore(Activity activity) {
    }

    public void callActivityOnUserLeavingAfter(Activity activity) {
    }
}
