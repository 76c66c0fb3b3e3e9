/*
 * Launcher task whose run calls TrafficFlowInit.init; the tag is handed to TaggedTask, and the
 * local body uses neither the Application nor the map.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.trafficflow.TrafficFlowInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitTrafficFlowTask extends TaggedTask {
    public InitTrafficFlowTask(String tag) {
        super(tag);
    }
    private static transient ISurgeon $surgeonFlag;


    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        // An accepted id "1" forwards this and both arguments to surgeon$dispatch and skips the
        // init call.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        TrafficFlowInit.init();
    }
}
