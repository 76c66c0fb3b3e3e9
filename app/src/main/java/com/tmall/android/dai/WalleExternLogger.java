/*
 * Logging helpers gated per tag and level. Each method asks SdkContext whether extern logging is
 * enabled for the tag at one level letter, and only then forwards the message to a LogUtil
 * reporting call; otherwise the message is dropped.
 */
package com.tmall.android.dai;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mrt.utils.LogUtil;
import com.tmall.android.dai.internal.SdkContext;

public class WalleExternLogger {

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    /**
     * Gated on level v, but logs through dAndReport, the same call as level d.
     */
    public static void logVAndReport(String tag, String log) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "v")) {
            LogUtil.dAndReport(tag, log);
        }
    }

    public static void logDAndReport(String tag, String log) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "d")) {
            LogUtil.dAndReport(tag, log);
        }
    }

    public static void logIAndReport(String tag, String log) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "i")) {
            LogUtil.iAndReport(tag, log);
        }
    }

    /**
     * Gated on level w, but reported through eAndReport, so warnings and errors reach LogUtil the
     * same way.
     */
    public static void logWAndReport(String tag, String log) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "w")) {
            LogUtil.eAndReport(tag, log);
        }
    }

    /**
     * This overload passes the throwable on to eAndReport.
     */
    public static void logWAndReport(String tag, String log, Throwable t) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "w")) {
            LogUtil.eAndReport(tag, log, t);
        }
    }

    public static void logEAndReport(String tag, String log) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "e")) {
            LogUtil.eAndReport(tag, log);
        }
    }

    public static void logEAndReport(String tag, String log, Throwable t) {
        if (SdkContext.getInstance().isEnableExternLog(tag, "e")) {
            LogUtil.eAndReport(tag, log, t);
        }
    }
}
