/*
 * Launch task that runs the second stage of APM setup unless AppUtil.disableAPM reports that APM
 * is off. It clears TBAPMConstants.open, records in env whether the battery canary should start,
 * and then hands app and env to TBAPMAdapterLauncherPart2.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ArchConfig;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;
import com.taobao.monitor.adapter.common.TBAPMConstants;

import java.util.HashMap;

public class InitAPMSecondary extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitAPMSecondary(String name) {
        super(name);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        if (!AppUtil.disableAPM()) {
            //初始化APM第二部分
            TBAPMConstants.open = false;
            // A null env is still passed to init, just without the needInitBatteryCanary entry.
            if (env != null) {
                env.put("needInitBatteryCanary", Boolean.valueOf(ArchConfig.isNeedInitBatteryCanary(app)));
            }
            new TBAPMAdapterLauncherPart2().init(app, env);
        }
    }
}
