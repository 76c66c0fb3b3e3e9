/*
 * Static helpers that forward success and failure alarms to AppMonitor.Alarm through commitSuccess
 * and commitFail. The overloads that take a module pass it through unchanged, and every other
 * argument is passed through as given.
 */
package com.taobao.android.almelor.util;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Overloads without a module argument report under the fixed module "AlmeLor"; the one-argument
 * success overload sends an empty message.
 */
public class AppMonitorUtils {

    public static void alarmSuccess(String monitorPoint) {
        AppMonitor.Alarm.commitSuccess("AlmeLor", monitorPoint, "");
    }

    public static void alarmSuccess(String monitorPoint, String msg) {
        AppMonitor.Alarm.commitSuccess("AlmeLor", monitorPoint, msg);
    }

    public static void alarmSuccess(String module, String monitorPoint, String msg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, msg);
    }

    /**
     * Failure counterpart of the two-argument success overload, reporting errorCode and errorMsg
     * under the fixed module.
     */
    public static void alarmFailed(String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail("AlmeLor", monitorPoint, errorCode, errorMsg);
    }

    public static void alarmFailed(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }
}
