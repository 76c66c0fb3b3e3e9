package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.normal.SpacexConfigInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Launch task that applies the switches read from the SpaceX configuration (the init flow's spacex config step).
 */
public class InitSpacexConfigTask extends TaggedTask {
    public InitSpacexConfigTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new SpacexConfigInitTask().execute(LauncherRuntime.sProcessName);
    }
}
