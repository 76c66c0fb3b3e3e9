/*
 * Launch task that registers a DXLabelLayoutWidgetNode builder with the PelriTo engine from the
 * RocPelritoManager singleton, unless the surgeon hook takes the call.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.search.widget.labellayout.DXLabelLayoutWidgetNode;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

/**
 * Registers the label layout widget builder with the shared PelriTo engine.
 */
public class InitLiveManagerTask extends BaseLaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitLiveManagerTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, hashMap});
            return;
        }
        // The widget is registered under a fixed long id, and a new builder instance is created
        // and registered each time run is called.
        RocPelritoManager.getInstance().getPelriToEngine().registerWidget(2749076385943928681L, new DXLabelLayoutWidgetNode.Builder());
    }
}
