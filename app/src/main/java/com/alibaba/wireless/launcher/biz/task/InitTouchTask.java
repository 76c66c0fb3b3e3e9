package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.core.TouchInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.HashMap;

/**
 * Launch task that starts the touch (interaction compute) runtime (the init flow's touch step).
 */
public class InitTouchTask extends TaggedTask {
    public InitTouchTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        new TouchInitTask().execute(LauncherRuntime.sProcessName);
    }
}
