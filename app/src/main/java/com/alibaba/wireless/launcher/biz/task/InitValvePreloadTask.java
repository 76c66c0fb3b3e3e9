/*
 * Loads experiments through the ABExperimentLoader singleton for the application, with the flag
 * argument set to false.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import abtest2.ABExperimentLoader;

public class InitValvePreloadTask extends LaunchTask {
    public InitValvePreloadTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        ABExperimentLoader.getInstance().load(app, false);
    }
}
