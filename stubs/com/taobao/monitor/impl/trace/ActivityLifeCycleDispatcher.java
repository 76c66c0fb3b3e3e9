// Stand-in for the APM SDK class ActivityLifeCycleDispatcher: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.impl.trace;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class ActivityLifeCycleDispatcher {
    public void onActivityCreated(Activity activity, Bundle bundle, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityCreated: " + String.valueOf(activity) + ", " + String.valueOf(bundle) + ", " + String.valueOf(number));
    }

    public void onActivityDestroyed(Activity activity, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityDestroyed: " + String.valueOf(activity) + ", " + String.valueOf(number));
    }

    public void onActivityPaused(Activity activity, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityPaused: " + String.valueOf(activity) + ", " + String.valueOf(number));
    }

    public void onActivityResumed(Activity activity, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityResumed: " + String.valueOf(activity) + ", " + String.valueOf(number));
    }

    public void onActivityStarted(Activity activity, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityStarted: " + String.valueOf(activity) + ", " + String.valueOf(number));
    }

    public void onActivityStopped(Activity activity, long number) {
        Log.d("ActivityLifeCycleDispatcher", "onActivityStopped: " + String.valueOf(activity) + ", " + String.valueOf(number));
    }
}
