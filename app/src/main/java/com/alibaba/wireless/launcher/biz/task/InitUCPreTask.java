/*
 * Launcher task whose run calls PreStartup.startup with the Application it receives. When
 * InstrumentAPI reports ISurgeon support for id "1", the arguments are dispatched there instead
 * and startup is skipped.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.uc.sandboxExport.PreStartup;

import java.util.HashMap;

public class InitUCPreTask extends TaggedTask {

    private static transient ISurgeon $surgeonFlag;

    public InitUCPreTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        }

        PreStartup.startup(application);
    }

}
