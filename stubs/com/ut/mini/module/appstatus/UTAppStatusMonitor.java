// Stand-in for the UT user-tracking SDK class UTAppStatusMonitor: only the members that the app calls.
// The SDK's foreground/background tracking is not here; the lifecycle calls it is handed do nothing.
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.os.Bundle;

public class UTAppStatusMonitor {
    private static final UTAppStatusMonitor INSTANCE = new UTAppStatusMonitor();

    public static UTAppStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityStopped(Activity activity) {
    }
}
