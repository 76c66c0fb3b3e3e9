/*
 * Implements every Application.ActivityLifecycleCallbacks method with an empty body, so
 * registering it observes each activity lifecycle event without acting on any of them.
 */
package com.alibaba.wireless.ha.crashhook;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Package-private, so only classes in com.alibaba.wireless.ha.crashhook can create an
     * instance.
     */
    ActivityLifecycleCallbacksImpl() {}

    /**
     * Like every callback below, this is intentionally empty.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
