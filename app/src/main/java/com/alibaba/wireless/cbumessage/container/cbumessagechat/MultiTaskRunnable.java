/*
 * Runnable that, whatever code it holds, treats its payload as an Application. When the metric
 * switch "switch_upload" is on, it hands a TaskRunnable built from code 4 and that application to
 * the background executor.
 */
package com.alibaba.wireless.cbumessage.container.cbumessagechat;

import android.app.Application;

import com.alibaba.wireless.telmelia.core.TaskRunnable;

import java.util.concurrent.ThreadPoolExecutor;

import metriccore.BackgroundThreadManager;
import metriccore.MetricKitManager;
import metricupload.MetricUploadState;

public final class MultiTaskRunnable implements Runnable {
    public final int code;
    public final Object payload;

    @Override
    public final void run() {
        // There are no case labels, so every value of code, negative ones included, takes the
        // default branch.
        switch (this.code) {
            default:
                // The codes that no caller selects were dropped; the payload must be an
                // Application.
                Application application = (Application) this.payload;
                // The cast above runs before this check, so a payload that is not an Application
                // fails even when the switch is off.
                if (MetricKitManager.isSwitchOn("switch_upload")) {
                    // read for its class initialization only
                    Object state = MetricUploadState.instance;
                    ((ThreadPoolExecutor) BackgroundThreadManager.instance.getExecutor()).execute(new TaskRunnable(4, application));
                    return;
                }
                return;
        }
    }

    public MultiTaskRunnable(int i, Object obj) {
        this.code = i;
        this.payload = obj;
    }
}
