/*
 * Launcher task whose run calls UoneInit.init, ignoring the Application and config it is given.
 * When InstrumentAPI reports ISurgeon support for id "1", the arguments are dispatched there and
 * init is skipped.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.uone.UoneInit;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitUoneTask extends TaggedTask {

    private static transient ISurgeon $surgeonFlag;

    public InitUoneTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        }

        UoneInit.init();
    }
}
