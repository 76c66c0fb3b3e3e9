/*
 * Launcher task built with a tag; run hands itself, the application and the config to the ISurgeon
 * dispatcher when InstrumentAPI reports support for id "1", and otherwise returns without further
 * work.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitFlutterTask extends TaggedTask {

    private static transient ISurgeon $surgeonFlag;

    public InitFlutterTask(String tag) {
        super(tag);
    }

    @Override
    public void run(final Application application, HashMap<String, Object> config) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        }
    }

}
