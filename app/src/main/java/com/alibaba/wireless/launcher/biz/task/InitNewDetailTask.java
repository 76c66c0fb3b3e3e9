/*
 * Initializes the shared GuideState instance. Unlike the other tasks here, it extends OneTimeTask
 * rather than the common base.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

import detail2.GuideState;

public class InitNewDetailTask extends OneTimeTask {


    public InitNewDetailTask(String debugTag) {
        super(debugTag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> hashMap) {
        GuideState.instance.init();
    }
}
