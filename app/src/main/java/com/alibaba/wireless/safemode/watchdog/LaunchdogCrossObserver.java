package com.alibaba.wireless.safemode.watchdog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the launch cross its line: once a first page is shown to the user, the launch counts
 * as succeeded and the launch watchdog stops (a later crash is a normal crash, not a launch one).
 */
public class LaunchdogCrossObserver implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!LaunchdogAlarm.isSuccess()) {
            LaunchdogAlarm.stop();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
