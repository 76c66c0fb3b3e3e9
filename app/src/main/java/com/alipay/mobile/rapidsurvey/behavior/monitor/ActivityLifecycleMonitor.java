/*
 * Forwards each Activity lifecycle callback of the application to the BehaviorEngine singleton,
 * logging it first. start registers this object with the application context from ColumbusService
 * and stop unregisters it. Between those calls, each callback maps one-to-one onto the engine's
 * matching send method and passes the same activity and bundle arguments, so the engine sees
 * lifecycle changes of every activity in the process.
 */
package com.alipay.mobile.rapidsurvey.behavior.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.IBehaviorMonitor;

public class ActivityLifecycleMonitor implements IBehaviorMonitor, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "[Questionnaire]ActivityLifecycleMonitor";

    @Override
    public void start() {
        LogUtil.info(TAG, "start Monitor Activity Lifecycle");
        // After this, Android delivers lifecycle callbacks for every activity on the main thread
        // until stop is called.
        ColumbusService.getInstance().getApplicationContext().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void stop() {
        // Must be called on the same application context used in start, which both methods obtain
        // from the same ColumbusService singleton.
        ColumbusService.getInstance().getApplicationContext().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityCreated:" + activity);
        // savedInstanceState is passed through unchanged; Android gives null for a fresh creation
        // and the previous state when recreating.
        BehaviorEngine.getInstance().sendActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStarted:" + activity);
        BehaviorEngine.getInstance().sendActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityResumed:" + activity);
        BehaviorEngine.getInstance().sendActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityPaused:" + activity);
        // The engine receives pause before stop, matching the platform's callback order for the
        // same activity.
        BehaviorEngine.getInstance().sendActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityStopped:" + activity);
        BehaviorEngine.getInstance().sendActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.info(TAG, "ActivityLifecycle onActivitySaveInstanceState:" + activity);
        // The bundle is the outgoing state Android is about to save, forwarded so the engine can
        // read or add to it.
        BehaviorEngine.getInstance().sendActivitySaveInstanceState(activity, bundle);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.info(TAG, "ActivityLifecycle onActivityDestroyed:" + activity);
        // Destroyed is the last callback per activity, so no further events for that instance
        // follow.
        BehaviorEngine.getInstance().sendActivityDestroyed(activity);
    }

}
