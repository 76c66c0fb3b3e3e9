/*
 * Startup task that calls DivineBehaviorSDK.init with no arguments. The application and params
 * passed to run are used only when the call is dispatched through $surgeonFlag under key "1".
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_behavior.api.DivineBehaviorSDK;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitJalneNex extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitJalneNex(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, app, params});
            return;
        }
        // Neither the application nor the params map is passed on to this call.
        DivineBehaviorSDK.init();
    }
}
