package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.core.SpacexInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Launch task that sets up the SpaceX remote configuration (the same work as the init flow's spacex step).
 */
public class InitSpaceXTask extends TaggedTask {
    public InitSpaceXTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new SpacexInitTask().execute(LauncherRuntime.sProcessName);
    }
}
