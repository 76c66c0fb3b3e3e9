/*
 * Launch task whose run hands the Application to ANROpt.run. When the surgeon proxy supports key
 * "1", the task, app and env are dispatched to the proxy instead and nothing else runs.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.launcher.biz.opt.ANROpt;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitANROptTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public InitANROptTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // The env map is not used on this path.
        ANROpt.run(app);
    }
}
