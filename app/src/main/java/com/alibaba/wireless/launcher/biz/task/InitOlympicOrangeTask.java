/*
 * Launcher task whose run builds a new OlympicOrangeLauncher and calls init on it. The application
 * and the map are not read on the local path.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.monitor.olympic.OlympicOrangeLauncher;

import java.util.HashMap;

public class InitOlympicOrangeTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitOlympicOrangeTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        // If support accepts $surgeonFlag for key "1", the call goes to surgeon$dispatch instead
        // and nothing below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        new OlympicOrangeLauncher().init();
    }
}
