// Stand-in for the APM SDK class a_2 (its name as the app sees it): the ApmManager calls under
// short names: a adds lifecycle callbacks, g removes them, b adds an event listener, h removes it, e answers
// the app preferences and f the top activity.
package com.taobao.application.common;

import android.app.Activity;

public class a_2 {
    public static void a(Apm.OnActivityLifecycleCallbacks callbacks, boolean onMainThread) {
        ApmManager.addActivityLifecycle(callbacks, onMainThread);
    }

    public static void g(Apm.OnActivityLifecycleCallbacks callbacks) {
        ApmManager.removeActivityLifecycle(callbacks);
    }

    public static void b(IApmEventListener listener) {
        ApmManager.addApmEventListener(listener);
    }

    public static void h(IApmEventListener listener) {
        ApmManager.removeApmEventListener(listener);
    }

    public static IAppPreferences e() {
        return ApmManager.getAppPreferences();
    }

    public static Activity f() {
        return ApmManager.getTopActivity();
    }
}
