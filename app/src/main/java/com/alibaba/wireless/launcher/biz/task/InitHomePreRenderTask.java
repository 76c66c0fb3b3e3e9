/*
 * Launch task that passes the application and launch config straight to the HomePreRenderDxManager
 * singleton to run the home pre-render work.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.prerender.HomePreRenderDxManager;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitHomePreRenderTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitHomePreRenderTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon surgeon = $surgeonFlag;
        // When the hook supports id 1, it takes the call and the manager is not invoked.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        } else {
            HomePreRenderDxManager.getInstance().runHomePreRenderTask(application, config);
        }


    }
}
