/*
 * Hands device-ID provider initialization to TaskExecutor2.post with the application, so the
 * launcher's run returns at once.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import device.DeviceIdProvider;

import java.util.HashMap;

import logging.TaskExecutor2;

public class InitDeviceIdTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitDeviceIdTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> params) {
        TaskExecutor2.post(new Runnable() {
            @Override
            public void run() {
                DeviceIdProvider.getInstance().init(application);
            }
        });
    }
}
