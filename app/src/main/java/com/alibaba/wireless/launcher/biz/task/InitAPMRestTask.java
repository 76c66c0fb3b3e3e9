/*
 * Launch task that builds an ApmRestLauncher and initialises it with the Application and the
 * launcher env map, passing env through unchanged.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.motu.tbrest.ApmRestLauncher;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitAPMRestTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitAPMRestTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // A new launcher is created on every run, and this task keeps no reference to it.
        new ApmRestLauncher().init(app, env);
    }
}
