/*
 * Launcher task whose run initializes PickManager when invoked; the tag only reaches the
 * TaggedTask superclass, and the local body reads neither the Application nor the map.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.PickManager;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitPickTask extends TaggedTask {
    public InitPickTask(String tag) {
        super(tag);
    }
    private static transient ISurgeon $surgeonFlag;


    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon iSurgeon = $surgeonFlag;
        // If support accepts id "1", the call goes to surgeon$dispatch and replaces the body
        // entirely.
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        PickManager.init();
    }
}
