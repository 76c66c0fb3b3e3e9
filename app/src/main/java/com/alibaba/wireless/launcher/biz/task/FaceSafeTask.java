/*
 * Launch task that gets the VerifyIdentityEngine for the application and calls getEnvData with
 * null, discarding the result. When the surgeon proxy supports key "1", the proxy takes the call
 * instead.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

public class FaceSafeTask extends LaunchTask {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public FaceSafeTask(String taskName) {
        super(taskName);
    }

    @Override // com.taobao.android.launcher.biz.task.LaunchTask
    public void run(Application app, HashMap<String, Object> env) {
        ISurgeon proxy = $surgeonFlag;
        if (InstrumentAPI.support(proxy, "1")) {
            proxy.surgeon$dispatch("1", new Object[]{this, app, env});
            return;
        }
        // The app argument is not used here; the engine is obtained with AppUtil.getApplication
        // instead.
        VerifyIdentityEngine.getInstance(AppUtil.getApplication()).getEnvData(null);
    }
}
