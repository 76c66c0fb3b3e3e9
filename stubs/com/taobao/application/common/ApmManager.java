// Stand-in for the APM SDK class ApmManager: the top activity, app events, page and lifecycle
// listeners, and the app preferences, all kept by ApmState.
package com.taobao.application.common;

import android.app.Activity;

public class ApmManager {
    public static Activity getTopActivity() {
        return ApmState.INSTANCE.topActivity();
    }

    public static IAppPreferences getAppPreferences() {
        return ApmState.INSTANCE;
    }

    public static void addApmEventListener(IApmEventListener listener) {
        if (listener != null) {
            ApmState.INSTANCE.eventListeners.addIfAbsent(listener);
        }
    }

    public static void removeApmEventListener(IApmEventListener listener) {
        ApmState.INSTANCE.eventListeners.remove(listener);
    }

    // The flag asks for callbacks on the main thread; lifecycle callbacks already come there.
    public static void addActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks, boolean onMainThread) {
        if (callbacks != null) {
            ApmState.INSTANCE.lifecycleCallbacks.addIfAbsent(callbacks);
        }
    }

    public static void removeActivityLifecycle(Apm.OnActivityLifecycleCallbacks callbacks) {
        ApmState.INSTANCE.lifecycleCallbacks.remove(callbacks);
    }

    public static void addPageListener(Apm.OnPageListener listener) {
        if (listener != null) {
            ApmState.INSTANCE.pageListeners.addIfAbsent(listener);
        }
    }

    public static void removePageListener(Apm.OnPageListener listener) {
        ApmState.INSTANCE.pageListeners.remove(listener);
    }

    public static void addAppLaunchListener(IAppLaunchListener listener) {
        if (listener != null) {
            ApmState.INSTANCE.launchListeners.addIfAbsent(listener);
        }
    }

    public static void removeAppLaunchListener(IAppLaunchListener listener) {
        ApmState.INSTANCE.launchListeners.remove(listener);
    }
}
