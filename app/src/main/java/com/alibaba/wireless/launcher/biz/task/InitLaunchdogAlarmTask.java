/*
 * A launch task that passes the application to LaunchdogAlarm.init when it runs. Each method first
 * offers the call to $surgeonFlag.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import com.alibaba.wireless.safemode.watchdog.LaunchdogAlarm;

/**
 * Starts the launchdog alarm during launch.
 */
public class InitLaunchdogAlarmTask extends BaseLaunchTask {
    /**
     * This is a static hook checked at the start of each method. While it reports support for a
     * method's key ("1" for needParam, "2" for run), that method returns whatever surgeon$dispatch
     * gives and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    public InitLaunchdogAlarmTask(String str) {
        super(str);
    }

    /**
     * Returns false, so this task does not ask for the launch parameter map.
     */
    @Override
    public boolean needParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return false;
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, application, hashMap});
            return;
        }
        LaunchdogAlarm.init(application);
    }
}
