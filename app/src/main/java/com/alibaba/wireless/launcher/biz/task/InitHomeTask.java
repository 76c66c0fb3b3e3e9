/*
 * Launch task whose only work is HomeManager.init(), which it calls without the application or the
 * config.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.HomeManager;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitHomeTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitHomeTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon surgeon = $surgeonFlag;
        // When the hook accepts id 1, the call goes to it and HomeManager.init() is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        } else {
            HomeManager.init();
        }


    }
}
