/*
 * Launch task whose run method does no work of its own: it forwards to $surgeonFlag when
 * InstrumentAPI supports key "1", and otherwise returns without any effect.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class InitArtcTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitArtcTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        if (InstrumentAPI.support(
                $surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, app, params});
            return;
        }

    }
}
