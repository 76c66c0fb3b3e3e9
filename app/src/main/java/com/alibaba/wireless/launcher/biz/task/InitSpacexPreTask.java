package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.core.SpacexPreInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Launch task that prepares SpaceX before its configuration is read (the init flow's spacex pre step).
 */
public class InitSpacexPreTask extends TaggedTask {
    public InitSpacexPreTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new SpacexPreInitTask().execute(LauncherRuntime.sProcessName);
    }
}
