/*
 * Launcher task that adds the debug flag and the app version name to the parameter map it
 * receives. It then runs an OlympicLauncher built from the application and that map.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.monitor.olympic.OlympicLauncher;

import java.util.HashMap;

import logging.GlobalFlags;

public class InitOlympicTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitOlympicTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // Both entries go into the caller's map in place, replacing any earlier values under these
        // keys, before the map is handed to OlympicLauncher below.
        map.put("isDebuggable", GlobalFlags.isDebuggable());
        map.put("appVersion", AppUtil.getVersionName());
        new OlympicLauncher(application, map).run();
    }
}
