/*
 * Forwards success and failure reports for a module's monitor point straight to AppMonitor's alarm
 * API, adding no logic of its own.
 */
package com.alibaba.android.halo.base.plugin;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * AppMonitorAdapter
 * @desc Appmonitor监控实例代理
 */
public class AppMonitorAdapter implements HaloMonitorAdapter {
    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    /**
     * This overload also carries a measure value with the success report.
     */
    @Override
    public void commitSuccess(String module, String monitorPoint, String measureValue) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, measureValue);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    /**
     * The measure value goes along with the error code and message, in the same argument order
     * this method receives them.
     */
    @Override
    public void commitFail(String module, String monitorPoint, String measureValue, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, measureValue, errorCode, errorMsg);
    }
}
