/*
 * Calls DogScheduler.flush() each time an activity is created, started, stopped or destroyed.
 * Resume, pause and instance-state saving do nothing. Flushing is tied to the callbacks that mark
 * an activity entering or leaving the lifecycle.
 */
package com.alibaba.wireless.belrevia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import belrevia.core.DogScheduler;

public final class DogActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        DogScheduler.flush();
    }
    @Override
    public void onActivityStarted(Activity activity) {
        DogScheduler.flush();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        DogScheduler.flush();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        DogScheduler.flush();
    }

}
