/*
 * Sends messages to TLog.loge under "apm"; an exception from logging is printed, not rethrown.
 */
package com.taobao.monitor.performance.cpu;

import com.taobao.tao.log.TLog;

public class PerfLog {
    public static void log(String tag, String msg) {
        try {
            TLog.loge("apm", tag, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
