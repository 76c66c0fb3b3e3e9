/*
 * Runs at launch and only passes the Application to PrivacyInitializer.init, keeping no state of
 * its own.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LaunchTask;

import java.util.HashMap;

import privacy.PrivacyInitializer;

public class InitAliPrivacyTask extends LaunchTask {


    public InitAliPrivacyTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> params) {
        PrivacyInitializer.init(app);
    }
}
