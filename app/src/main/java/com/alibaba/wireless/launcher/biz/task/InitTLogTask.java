package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.core.HaInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Launch task that sets up TLog, the app's file log.
 */
public class InitTLogTask extends TaggedTask {
    public InitTLogTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        HaInitTask.setupTlog();
    }
}
