/*
 * Routes debug log messages, tagged with BIZ_NAME, to one of two sinks. Each of e, d and i checks
 * isDebugLogOpen first: when it is open and at least one argument was given, the message goes
 * through LogUtils at the matching level; otherwise, on a debuggable build only, it goes to TLog
 * at the same level, and otherwise nothing is logged. Messages are built by getString, which wraps
 * each argument in square brackets. FORCE_DEBUG starts false in the static block and nothing in
 * this class changes it.
 */
package com.taobao.android.testutils.log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.safe.WalleLogger;
import com.taobao.android.velsaro.utils.Debuggable;
import com.taobao.android.testutils.JsBridgeBehaviXConfig;
import com.taobao.tao.log.TLog;

public class DebugLogUtil {
    private static final String BIZ_NAME = "almeLor";
    /**
     * Second way to open debug logging, and it only takes effect on a debuggable build; see
     * isDebugLogOpen.
     */
    private static boolean FORCE_DEBUG;

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
        FORCE_DEBUG = false;
    }

    public static void e(String logTag, Object... args) {
        if (isDebugLogOpen() && args != null && args.length > 0) {
            LogUtils.logE(BIZ_NAME, logTag, getString(args));
        } else if (Debuggable.isDebug()) {
            TLog.loge(BIZ_NAME, logTag, getString(args));
        }
    }

    public static void d(String logTag, Object... args) {
        if (isDebugLogOpen() && args != null && args.length > 0) {
            LogUtils.logD(BIZ_NAME, logTag, getString(args));
        } else if (Debuggable.isDebug()) {
            TLog.logd(BIZ_NAME, logTag, getString(args));
        }
    }

    public static void i(String logTag, Object... args) {
        if (isDebugLogOpen() && args != null && args.length > 0) {
            LogUtils.logI(BIZ_NAME, logTag, getString(args));
        } else if (Debuggable.isDebug()) {
            TLog.logi(BIZ_NAME, logTag, getString(args));
        }
    }

    private static String getString(Object[] args) {
        String content = "";
        try {
            StringBuilder msgBuilder = new StringBuilder();
            // Example: arguments "a", 1 and null produce "[a][1][null]"; a null argument is
            // written as the text null rather than skipped.
            for (Object arg : args) {
                if (arg != null) {
                    msgBuilder.append("[").append(arg).append("]");
                } else {
                    msgBuilder.append("[").append("null").append("]");
                }
            }
            content = msgBuilder.toString();
        } catch (Exception e) {
            // The failure is logged through e, and content keeps its initial value because it is
            // assigned only after the loop finishes.
            e("Exception", "exception", e.getMessage());
        }
        return content;
    }

    static boolean isDebugLogOpen() {
        // Open when reporting is allowed and real-time UT debugging is enabled in
        // JsBridgeBehaviXConfig, or when FORCE_DEBUG is set on a debuggable build.
        return (WalleLogger.isAllowReport() && JsBridgeBehaviXConfig.isEnableRealTimeUtDebug()) ||
                (FORCE_DEBUG && Debuggable.isDebug());
    }

}
