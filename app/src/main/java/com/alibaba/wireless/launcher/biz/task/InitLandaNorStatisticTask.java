/*
 * Launch task whose run forwards the Application to AppBootstrap.initStatistic. When the surgeon
 * proxy supports key "1", the proxy takes the call instead.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import app.bootstrap3.AppBootstrap;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitLandaNorStatisticTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitLandaNorStatisticTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // The env map is ignored; only the app reaches AppBootstrap.
        AppBootstrap.initStatistic(app);
    }
}
