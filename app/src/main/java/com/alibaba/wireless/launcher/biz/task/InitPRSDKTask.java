/*
 * Launcher task that forwards the application and the parameter map unchanged to
 * RpSdkInitializer.initialize.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

import app.bootstrap.RpSdkInitializer;

public class InitPRSDKTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitPRSDKTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // The same map object the launcher passed in is handed on, so anything the initializer
        // writes into it is visible to the caller.
        RpSdkInitializer.initialize(application, map);
    }
}
