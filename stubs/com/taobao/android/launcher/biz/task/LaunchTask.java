// Stand-in for the launch-task scheduler class LaunchTask: a named launch task; running it calls
// run() with the application and the launch parameters.
package com.taobao.android.launcher.biz.task;

import android.app.Application;
import com.taobao.android.job.core.task.f;
import com.taobao.android.launcher.common.LauncherRuntime;
import java.util.HashMap;

public abstract class LaunchTask extends f<String, Void> {
    public LaunchTask(String name) {
        super(name);
    }

    public String getName() {
        return id;
    }

    public abstract void run(Application application, HashMap<String, Object> params);

    // Whether run() wants the launch parameters; without them it gets an empty map.
    public boolean needParam() {
        return false;
    }

    protected HashMap<String, Object> launchParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (needParam()) {
            params.put("process", LauncherRuntime.sProcessName);
            params.put("packageName", LauncherRuntime.sPackageName);
            params.put("launchStartTime", LauncherRuntime.sStartTime);
            params.put("launchType", LauncherRuntime.sLaunchType);
        }
        return params;
    }

    @Override
    public Void execute() {
        Application app = LauncherRuntime.sContext instanceof Application ? (Application) LauncherRuntime.sContext
                : LauncherRuntime.sContext != null ? (Application) LauncherRuntime.sContext.getApplicationContext() : null;
        run(app, launchParams());
        return null;
    }
}
