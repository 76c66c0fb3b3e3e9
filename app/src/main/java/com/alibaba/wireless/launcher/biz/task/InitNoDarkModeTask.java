/*
 * Applies the night-mode utility to the application only when DeviceUtil's brand check passes and
 * the current configuration reports night mode active. Otherwise it does nothing.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.NightModeUtils;

import java.util.HashMap;

public class InitNoDarkModeTask extends com.taobao.android.launcher.biz.task.a_2 {

    public InitNoDarkModeTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (DeviceUtil.isXiaomi() && application.getResources().getConfiguration().isNightModeActive()) {
            NightModeUtils.applyNightMode(application);
        }
    }
}
