/*
 * One-time launcher task that initializes text search, then image search, then the scan camera
 * runtime.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

import app.imagesearch.components.ImageSearchInitializer;
import app.scan.camera.ScanRuntimeInit;
import app.search.SearchInitializer;

public class InitSearchTask extends OneTimeTask {
    private static transient ISurgeon $surgeonFlag;

    public InitSearchTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        // The three static initializers are called in sequence, so an exception from one stops the
        // later ones.
        SearchInitializer.init();
        ImageSearchInitializer.initialize();
        ScanRuntimeInit.start();
    }
}
