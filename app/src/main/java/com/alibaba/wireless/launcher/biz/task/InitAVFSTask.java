/*
 * Launch task that makes sure the AVFS adapter is initialised for the application. It overrides
 * needParam to return false, unless the surgeon proxy supports key "1" and answers instead.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.alivfsadapter.AVFSAdapterManager;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitAVFSTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    @Override
    public boolean needParam() {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            // The proxy's answer is unboxed from a Boolean.
            return ((Boolean) proxy.surgeon$dispatch("1", new Object[]{this})).booleanValue();
        }
        return false;
    }

    public InitAVFSTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application application, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "2")) {
            proxy.surgeon$dispatch("2", new Object[]{this, application, env});
            return;
        }
        // ensureInitialized is called on every run, and env is not consulted.
        AVFSAdapterManager.getInstance().ensureInitialized(application);
    }
}
