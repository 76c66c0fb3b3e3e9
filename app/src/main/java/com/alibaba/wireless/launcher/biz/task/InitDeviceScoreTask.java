/*
 * Sets up device performance evaluation at launch. The shared Global context and handler are
 * filled in first, a listener is attached that reports each new device level and the previous
 * score to a monitor, and only then is the initializer started.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.impl.h;

import com.ali.alihadeviceevaluator.util.Global;

import java.util.HashMap;

public class InitDeviceScoreTask extends com.taobao.android.launcher.biz.task.a_2 {
    public InitDeviceScoreTask(String taskName) {
        super(taskName);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        // 设备性能
        AliHardwareInitializer initHardware = new AliHardwareInitializer();
        // Set before initHardware starts, so these values are already in place when it runs.
        Global.context = application;
        Global.handler = Handler_.getHandler(false);
        initHardware.a = new AliHardwareInitializer.HardwareListener() {
            @Override
            public void onDeviceLevelChanged(int newLevel, float oldDeviceScore) {
                h monitorImpl = h.b;
                monitorImpl.c(newLevel, "deviceLevel");
                // The float score is cast to int, which drops its fractional part; for example 7.9
                // is reported as 7.
                monitorImpl.c((int) oldDeviceScore, "oldDeviceScore");
            }
        };
        initHardware.a();
    }
}
