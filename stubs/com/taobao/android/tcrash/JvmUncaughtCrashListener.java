package com.taobao.android.tcrash;

import java.util.Map;

/**
 * Stand-in for JvmUncaughtCrashListener of the crash reporting SDK (com.taobao.android.tcrash),
 * not served: asked, when a Java exception goes uncaught, for extra entries to add to the report.
 */
public interface JvmUncaughtCrashListener {
    Map<String, Object> onJvmUncaughtCrash(Thread thread, Throwable throwable);
}
