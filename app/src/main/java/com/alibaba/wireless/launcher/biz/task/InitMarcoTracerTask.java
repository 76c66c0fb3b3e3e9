/*
 * Startup task that initialises MarcoTracer with the Application when run, after the usual
 * surgeon$dispatch check. The constructor only forwards the tag to TaggedTask, and run ignores its
 * HashMap argument.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.marco.tracer.MarcoTracer;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitMarcoTracerTask extends TaggedTask {
    private static transient ISurgeon $surgeonFlag;

    public InitMarcoTracerTask(String tag) {
        super(tag);
    }

    @Override // com.taobao.android.launcher.biz.task.TaggedTask
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        // Any Throwable from init is printed and swallowed, so run still returns normally when the
        // tracer fails to start.
        try {
            MarcoTracer.init(application);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
