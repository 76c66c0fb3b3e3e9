/*
 * Initializes the shared startup context with the Application the launcher passes in. The
 * constructor flags the task to run immediately, and run hands the whole call to an
 * instrumentation hook when one supports key "1".
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

import startup.StartupContextHolder;

public class InitSafeModeTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitSafeModeTask(String str) {
        super(str);
        // Marked to run immediately so startup context is set up before tasks that are not.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // The parameter map is not read; only the Application reaches the holder.
        StartupContextHolder.getInstance().init(application);
    }
}
