// Stand-in for the APM SDK class ApmFacade: the same answers as ApmManager, under the names some
// callers use.
package com.taobao.application.common;

import android.app.Activity;

public class ApmFacade {
    public static Activity getTopActivity() {
        return ApmManager.getTopActivity();
    }

    public static IAppPreferences getAppPreferences() {
        return ApmManager.getAppPreferences();
    }

    public static void registerApmEventListener(IApmEventListener listener) {
        ApmManager.addApmEventListener(listener);
    }

    public static void unregisterApmEventListener(IApmEventListener listener) {
        ApmManager.removeApmEventListener(listener);
    }

    public static void registerPageListener(Apm.OnPageListener listener) {
        ApmManager.addPageListener(listener);
    }

    public static void unregisterPageListener(Apm.OnPageListener listener) {
        ApmManager.removePageListener(listener);
    }
}
