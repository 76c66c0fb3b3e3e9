// Stand-in for the APM SDK class ApmFacade: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApmFacade {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static IAppPreferences getAppPreferences() {
        Object v = STATIC_VALUES.get("appPreferences");
        return v instanceof IAppPreferences ? (IAppPreferences) v : null;
    }

    public static Activity getTopActivity() {
        Object v = STATIC_VALUES.get("topActivity");
        return v instanceof Activity ? (Activity) v : null;
    }

    public static void registerApmEventListener(IApmEventListener iApmEventListener) {
        Log.d("ApmFacade", "registerApmEventListener: " + String.valueOf(iApmEventListener));
    }

    public static void unregisterApmEventListener(IApmEventListener iApmEventListener) {
        Log.d("ApmFacade", "unregisterApmEventListener: " + String.valueOf(iApmEventListener));
    }
}
