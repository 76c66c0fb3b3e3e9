/*
 * Calls UTDevice.getUtdid at launch and discards the returned identifier, so the call is made only
 * for its effect.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.LaunchTask;
import com.ut.device.UTDevice;

import java.util.HashMap;

public class InitUtdidTask extends LaunchTask {
    public InitUtdidTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> args) {
        UTDevice.getUtdid(app);
    }
}
