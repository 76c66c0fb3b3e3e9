/*
 * Startup task that sets up the global uploader. It gives the uploader the application context, an
 * environment number taken from the app's environment key, and the app key. It then registers a
 * dependency built around an environment object set to that same number.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AliConfigHolder;
import com.taobao.android.launcher.biz.task.LaunchTask;
import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;

import java.util.HashMap;

public class InitAusTask extends LaunchTask {
    private static transient ISurgeon $surgeonFlag;

    public InitAusTask(String name) {
        super(name);
        // The immediate-run flag is set on LaunchTask in the constructor, so it is already in
        // place before the task is ever scheduled.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, app, params});
            return;
        }
        UploaderGlobal.setContext(app);
        int env=0;
        // the uploader environment mirrors the app's environment key; unknown keys fall back to 0
        switch (AliConfigHolder.getEnvKey()){
            case 0:
                env=0;
                break;
            case 1:
                env = 1;
                break;
            case 2:
                env = 2;
                break;

        }
        // The mapped env is stored together with the current app key; for example, environment key
        // 2 registers env 2.
        UploaderGlobal.putElement(env, AliConfigHolder.getAppKey());
        UploaderEnvironmentImpl2 uploaderEnvironmentImpl = new UploaderEnvironmentImpl2(app);
        // The environment object gets the same env value, so the dependency agrees with the
        // element stored above.
        uploaderEnvironmentImpl.setEnvironment(env);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(app, uploaderEnvironmentImpl));
    }

}
