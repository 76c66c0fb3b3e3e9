// Stand-in for the Phenix image-loading SDK class NavigationLifecycleObserver: only what the app calls.
// One instance, registered for the activity lifecycle: it keeps the name of the activity on top, the
// page that images load for.
package com.taobao.phenix.compat.stat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class NavigationLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static final NavigationLifecycleObserver INSTANCE = new NavigationLifecycleObserver();
    private volatile String currentPage;

    public static NavigationLifecycleObserver getInstance() { return INSTANCE; }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    @Override
    public void onActivityResumed(Activity activity) { currentPage = activity.getClass().getName(); }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getClass().getName().equals(currentPage)) {
            currentPage = null;
        }
    }
}
