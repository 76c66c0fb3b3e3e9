/*
 * Activity lifecycle callbacks add each created activity to WatchmemActivityManager, remove it
 * when destroyed, and keep Global's visible flag true while any activity is started.
 */
package com.ali.watchmem.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ali.watchmem.global.Global;

public class WatchmemLifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Counts activities between onStart and onStop. For example, if B starts over A and A then
     * stops, the count is 2-1=1 and the app stays visible.
     */
    private int mStartStopCount;

    public WatchmemLifeCycle() {
        mStartStopCount = 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        WatchmemActivityManager.instance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartStopCount++;
        Global.instance().setVisible(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The visible flag turns false only when the count reaches zero, meaning no started
        // activity remains.
        mStartStopCount--;
        Global.instance().setVisible(mStartStopCount > 0);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        WatchmemActivityManager.instance().remove(activity);
    }
}
