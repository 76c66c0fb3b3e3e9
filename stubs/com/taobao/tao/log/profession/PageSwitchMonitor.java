// Stand-in for the TLog logging SDK class PageSwitchMonitor: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.tao.log.profession;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class PageSwitchMonitor implements Application.ActivityLifecycleCallbacks {
    private static volatile String currentPage;

    public static String getCurrentPage() {
        return currentPage;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentPage = activity.getClass().getName();
        Log.d("PageSwitchMonitor", "page " + currentPage);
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
