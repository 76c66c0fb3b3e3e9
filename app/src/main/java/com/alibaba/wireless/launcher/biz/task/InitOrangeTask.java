/*
 * Launcher task that configures the OrangeConfig singleton and starts it with the app key, the
 * version name and the environment key.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

public class InitOrangeTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitOrangeTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // Diff indexing is switched on before init, so the setting is already on the singleton
        // when init runs.
        OrangeConfig.getInstance().setEnableDiffIndex(true);
        // All three identifiers are read from static helpers at call time. The environment key
        // comes from the same AliConfigHolder.getEnvKey call that the preload task uses.
        OrangeConfig.getInstance().init(application, AppUtil.getAppKey(), AppUtil.getVersionName(), AliConfigHolder.getEnvKey());
    }
}
