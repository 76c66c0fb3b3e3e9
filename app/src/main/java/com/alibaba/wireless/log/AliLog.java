/*
 * Sends tagged log lines at five levels through the TLog adapter, each prefixed with the calling
 * class's simple name. The monitor helpers also log each begin or end call before passing it to
 * AppMonitor.Stat.
 */
package com.alibaba.wireless.log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tlog.adapter.AdapterForTLog;

public class AliLog {

    public static final String TAG_SPACEX = "spacex";
    public static final String TAG_TSY    = "talkbusinesswangwang";
    public static final String TAG_WDV    = "zenlarex";
    public static final String TAG_FAVORITE = "favorite";

    /**
     * For example, writes "begin;monitorPoint = load;measureName = cost" at verbose level, then
     * passes the same three arguments to AppMonitor.Stat.begin.
     */
    public static void appMonitorBegin(String tag, String monitorPoint, String measureName) {
        AdapterForTLog.logv(tag, "begin;monitorPoint = " + monitorPoint
                + ";measureName = "+ measureName);
        AppMonitor.Stat.begin(tag, monitorPoint, measureName);
    }

    /**
     * Works like appMonitorBegin, but uses an "end;" prefix and calls AppMonitor.Stat.end.
     */
    public static void appMonitorEnd(String tag, String monitorPoint, String measureName) {
        AdapterForTLog.logv(tag, "end;monitorPoint = " + monitorPoint
                + ";measureName = "+ measureName);
        AppMonitor.Stat.end(tag, monitorPoint, measureName);
    }

    /**
     * With clazz String.class and log "x", writes "String x"; clazz must not be null because
     * getSimpleName is called on it.
     */
    public static void v(String tag, Class<?> clazz, String log) {
        AdapterForTLog.logv(tag, clazz.getSimpleName() + " " + log);
    }

    public static void d(String tag, Class<?> clazz, String log) {
        AdapterForTLog.logd(tag, clazz.getSimpleName() + " " + log);
    }

    public static void i(String tag, Class<?> clazz, String log) {
        AdapterForTLog.logi(tag, clazz.getSimpleName() + " " + log);
    }

    public static void w(String tag, Class<?> clazz, String log) {
        AdapterForTLog.logw(tag, clazz.getSimpleName() + " " + log);
    }

    public static void e(String tag, Class<?> clazz, String log) {
        AdapterForTLog.loge(tag, clazz.getSimpleName() + " " + log);
    }
}
