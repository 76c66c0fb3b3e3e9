/*
 * One-time launcher task that initializes the OpenTracingPlugin singleton with the application.
 * The map argument is not used on the local path.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

import com.alibaba.wireless.opentracing.OpenTracingPlugin;

public class InitOpenTracingTask extends OneTimeTask {
    private static transient ISurgeon $surgeonFlag;

    public InitOpenTracingTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        // A positive support check for key "1" sends the call to surgeon$dispatch and returns
        // before the plugin is touched.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        OpenTracingPlugin.instance().init(application);
    }
}
