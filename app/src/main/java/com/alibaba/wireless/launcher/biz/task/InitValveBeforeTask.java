/*
 * Hands the application to ExperimentManager2.initBeforeExperiment. InitValveTask later calls
 * ExperimentManager2.initialize separately.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import abtest2.ExperimentManager2;

public class InitValveBeforeTask extends LaunchTask {
    public InitValveBeforeTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        ExperimentManager2.initBeforeExperiment(app);
    }
}
