/*
 * Launch task that calls AppBootstrap.init with the Application. When the surgeon proxy supports
 * key "1", the call is dispatched to the proxy instead.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import app.bootstrap3.AppBootstrap;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitLandaNorTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitLandaNorTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // The env map is not passed on, and init is called rather than initStatistic.
        AppBootstrap.init(app);
    }
}
