/*
 * Launcher task that, unless the instrumentation hook in $surgeonFlag takes the call, runs the
 * static CyberTV2Config.init() when the task runs; the application and parameter map are passed on
 * only to the hook, not to init.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.a_2;

import java.util.HashMap;

public class InitCyberTV2Task extends a_2 {
    private static transient ISurgeon $surgeonFlag;

    public InitCyberTV2Task(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
        } else {
            com.alibaba.wireless.cybertron.CyberTV2Config.init();
        }
    }
}
