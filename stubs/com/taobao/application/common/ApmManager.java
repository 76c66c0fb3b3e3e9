// Stand-in for the APM SDK class ApmManager: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.application.common;

import android.app.Activity;
import android.util.Log;
import com.taobao.application.common.Apm.OnPageListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApmManager {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    public static void addActivityLifecycle(Object value, boolean flag) {
        STATIC_VALUES.put("activityLifecycle", flag);
    }

    public static void addApmEventListener(IApmEventListener iApmEventListener) {
        STATIC_VALUES.put("apmEventListener", iApmEventListener);
    }

    public static IAppPreferences getAppPreferences() {
        Object v = STATIC_VALUES.get("appPreferences");
        return v instanceof IAppPreferences ? (IAppPreferences) v : null;
    }

    public static Activity getTopActivity() {
        Object v = STATIC_VALUES.get("topActivity");
        return v instanceof Activity ? (Activity) v : null;
    }

    public static void removeApmEventListener(IApmEventListener iApmEventListener) {
        Log.d("ApmManager", "removeApmEventListener: " + String.valueOf(iApmEventListener));
    }

    public static void addPageListener(OnPageListener onPageListener) {
        STATIC_VALUES.put("pageListener", onPageListener);
    }

    public static void removePageListener(OnPageListener onPageListener) {
        Log.d("ApmManager", "removePageListener: " + String.valueOf(onPageListener));
    }
}
