package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.launch.init.core.HaInitTask;
import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

/**
 * Launch task that joins TLog to the push channel: message sender, switches and remote monitor.
 */
public class InitTLogAccsTask extends TaggedTask {
    public InitTLogAccsTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {
        HaInitTask.setupTlogAccs();
    }
}
