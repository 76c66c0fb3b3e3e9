/*
 * Startup task whose only work is to pass the application to DogScheduler.scheduleStartup. When
 * $surgeonFlag supports key "1", the call is dispatched there instead and the scheduler is not
 * called.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import belrevia.core.DogScheduler;

public class InitCodexTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitCodexTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        DogScheduler.scheduleStartup(application);
    }
}
