/*
 * Reads feature switches from an injected ConfigSwitch, each read falling back to a caller-given
 * default, and holds a process-wide force-dump flag. Before setConfigSwitch is called, or when a
 * read throws, every getter returns its default.
 */
package com.alibaba.android.dingtalk.anrcanary.compat;

import com.alibaba.android.dingtalk.anrcanary.compat.log.CompatLog;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;

public class CompatGrayUtils {
    private static ConfigSwitch sConfigSwitch;

    /**
     * Set through setNeedForceDump and combined by OR into isForceThreadStackTraceGetterEnable.
     */
    private static boolean sNeedForceDump;

    public static final String KEY_FORCE_THREAD_STACK_TRACE_GETTER_ENABLE = "force_thread_stack_trace_getter_android";
    public static final String KEY_SUPPORT_ANDROID_15_ENABLE = "anr_canary_support_android15_enable_android";

    /**
     * Null is ignored, so once a switch is set it cannot be cleared here.
     */
    public static void setConfigSwitch(ConfigSwitch configSwitch) {
        if (configSwitch == null) {
            return;
        }
        sConfigSwitch = configSwitch;
    }

    public static boolean getConfigSwitch(String key, boolean defValue) {
        if (sConfigSwitch == null) {
            return defValue;
        }
        // Any Throwable from the switch is logged, and the default is returned.
        try {
            return sConfigSwitch.isSwitchEnable(key, defValue);
        } catch (Throwable t) {
            CompatLog.log(t.getLocalizedMessage(), t);
        }
        return defValue;
    }

    public static String getConfigString(String key, String defValue) {
        if (sConfigSwitch == null) {
            return defValue;
        }
        try {
            return sConfigSwitch.getStringValue(key, defValue);
        } catch (Throwable t) {
            CompatLog.log(t.getLocalizedMessage(), t);
        }
        return defValue;
    }

    public static void setNeedForceDump(boolean needForceDump) {
        sNeedForceDump = needForceDump;
    }

    public static boolean needForceDump() {
        return sNeedForceDump;
    }

    /**
     * True if the remote switch is on (default off) or the force-dump flag is set; for example,
     * switch false and flag true gives true.
     */
    public static boolean isForceThreadStackTraceGetterEnable() {
        return getConfigSwitch(KEY_FORCE_THREAD_STACK_TRACE_GETTER_ENABLE, false)
                || sNeedForceDump;
    }

    /**
     * Defaults to true, so ApiLevelUtils accepts API 35 unless the switch is present and returns
     * false.
     */
    public static boolean isSupportAndroid15() {
        return getConfigSwitch(KEY_SUPPORT_ANDROID_15_ENABLE, true); // default true
    }

}
