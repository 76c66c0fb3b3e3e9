/*
 * Launcher task that preloads shared preferences for the application on run. It also runs
 * PreloadSo once, when the class is initialized.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.opt.PreloadSo;
import com.alibaba.wireless.launcher.biz.opt.PreloadSp;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.util.HashMap;

public class InitSharedPreferencePreloadTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "InitSharedPreferencePreloadTask";

    static {
        // Runs at class initialization, before the first constructor call, and once per class
        // loader.
        PreloadSo.run();
    }

    public InitSharedPreferencePreloadTask(String str) {
        super(str);
        // Set in the constructor, so every instance carries the run-immediately setting from the
        // start.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        PreloadSp.run(application);
    }
}
