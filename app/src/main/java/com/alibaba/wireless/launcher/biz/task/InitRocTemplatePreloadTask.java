/*
 * Launcher task built with a tag; run passes itself, the application and the config to the
 * ISurgeon dispatcher when InstrumentAPI supports id "1", and otherwise returns without further
 * work.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitRocTemplatePreloadTask extends TaggedTask {
    private static transient ISurgeon $surgeonFlag;

    private static long lastFetchTemplateUrlsTime = 0;

    public InitRocTemplatePreloadTask(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> config) {

        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, application, config});
            return;
        }
    }
}
