package com.alibaba.android.wing.util.log;

import com.alibaba.android.wing.util.WingConstants;

/**
 * 
 * 性能监控方法
 */
public class MonitorUtil {

    /**
     * 性能日志
     * 
     * @param msg
     * @param tag
     */
    public static void log(String msg, String tag) {
        log(msg, tag, System.currentTimeMillis());
    }

    /**
     * 性能日志
     * 
     * @param msg
     * @param tag
     * @param time
     */
    public static void log(String msg, String tag, long time) {

        if (WingConstants.allowMonitor) {
            // Monitoring output goes through the error level so it still appears when only errors
            // are logged. Example: "[1700] ::load:: {page}".
            WingLOG.e("WING_PERFORMANCE","[" + time + "] ::" + msg + (tag != null ? ":: {" + tag + "}" : ""));
        }
    }

    /**
     * 性能日志
     * 
     * @param msg
     */
    public static void log(String msg) {
        log(msg, null, System.currentTimeMillis());
    }
   

}
