// Stand-in for the ability hub SDK (com.alibaba.ability) class com.alibaba.ability.MegaUtils: the hub's helpers: the
// application context (a), typed reads of call parameters, and running work on the main thread. The engine itself is not here.
package com.alibaba.ability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Map;

public class MegaUtils {
    /** The application context the app gives the hub. */
    public static Context a;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The parameter as a string (a non-string value by its text), or the default when absent. */
    public static String getStringValue(Map<String, ?> params, String key, String defaultValue) {
        Object v = params == null ? null : params.get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    /** The parameter when it is a list, else null. */
    public static List<Object> getListValue(Map<String, ?> params, String key) {
        Object v = params == null ? null : params.get(key);
        @SuppressWarnings("unchecked") List<Object> list = v instanceof List ? (List<Object>) v : null;
        return list;
    }

    /** The parameter when it is a map, else null. */
    public static Map<String, Object> getMapValue(Map<String, ?> params, String key) {
        Object v = params == null ? null : params.get(key);
        @SuppressWarnings("unchecked") Map<String, Object> map = v instanceof Map ? (Map<String, Object>) v : null;
        return map;
    }

    /** Runs the work on the main thread: now when already there and no delay is asked, else posted (after the delay when positive). */
    public static void runOnMain(Runnable work, long delayMillis) {
        if (work == null) return;
        if (delayMillis <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            work.run();
        } else if (delayMillis > 0) {
            MAIN.postDelayed(work, delayMillis);
        } else {
            MAIN.post(work);
        }
    }

    /** Posts the work to the main thread, after the delay when positive. */
    public static void postRunnable(long delayMillis, Runnable work) {
        if (work == null) return;
        if (delayMillis > 0) MAIN.postDelayed(work, delayMillis); else MAIN.post(work);
    }
}
