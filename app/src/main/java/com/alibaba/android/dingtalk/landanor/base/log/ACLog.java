// Stand-in for the class com.alibaba.android.dingtalk.landanor.base.log.ACLog of the ANR monitor SDK (com.alibaba.android.dingtalk, anrcanary/landanor/diagnosis), joined to the tree's copy of the same class, com.alibaba.android.dingtalk.anrcanary.base.log.ACLog (src/main/java/com/alibaba/android/dingtalk/anrcanary/base/log/ACLog.java),
// which it extends: the members are those; what the callers use and that copy lacks is added here.
// It lies in src/main/java because it extends the tree's class.
package com.alibaba.android.dingtalk.landanor.base.log;

import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.log.*;

public class ACLog extends com.alibaba.android.dingtalk.anrcanary.base.log.ACLog {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public static void a(java.lang.String p0) {
        android.util.Log.d("ACLog", String.valueOf(p0));
    }

    public static void b(java.lang.String p0) {
        android.util.Log.d("ACLog", String.valueOf(p0));
    }

    public static void c(java.lang.String p0, java.lang.ClassNotFoundException p1) {
        android.util.Log.d("ACLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void c(java.lang.String p0, java.lang.Exception p1) {
        android.util.Log.d("ACLog", String.valueOf(p0) + " " + String.valueOf(p1), p1);
    }

    public static void c(java.lang.String p0, java.lang.NoSuchFieldException p1) {
        android.util.Log.d("ACLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void c(java.lang.String p0, java.lang.Throwable p1) {
        android.util.Log.d("ACLog", String.valueOf(p0), p1);
    }

    public static void error(java.lang.String p0, java.lang.ClassNotFoundException p1) {
        android.util.Log.e("ACLog", String.valueOf(p0) + " " + String.valueOf(p1));
    }

    public static void error(java.lang.String p0, java.lang.Exception p1) {
        android.util.Log.e("ACLog", String.valueOf(p0) + " " + String.valueOf(p1), p1);
    }

    public static void error(java.lang.String p0, java.lang.Throwable p1) {
        android.util.Log.e("ACLog", String.valueOf(p0), p1);
    }

    public static void f(java.lang.String p0) {
        android.util.Log.d("ACLog", String.valueOf(p0));
    }

    /** The logger that ACLog's messages reach: the default one here, writing to android.util.Log by level. */
    public static Logger getLogger() {
        return LOGCAT;
    }

    private static final Logger LOGCAT = new Logger() {
        @Override
        public void log(Logger.LogLevel level, String msg) {
            log(level, msg, null);
        }

        @Override
        public void log(Logger.LogLevel level, String msg, Throwable e) {
            int p = level == Logger.LogLevel.Error ? android.util.Log.ERROR : level == Logger.LogLevel.Warning ? android.util.Log.WARN
                    : level == Logger.LogLevel.Info ? android.util.Log.INFO : android.util.Log.DEBUG;
            android.util.Log.println(p, "ACLog", e == null ? String.valueOf(msg) : msg + "\n" + android.util.Log.getStackTraceString(e));
        }
    };

    public static void info(java.lang.String p0) {
        android.util.Log.i("ACLog", String.valueOf(p0));
    }

    public static void warn(java.lang.String p0) {
        android.util.Log.w("ACLog", String.valueOf(p0));
    }
}
