/*
 * Launcher task that passes its name to TaggedTask and has an empty run body.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.launcher.biz.task.TaggedTask;

import java.util.HashMap;

public class InitSoLoaderTask extends TaggedTask {

    public InitSoLoaderTask(String name) {
        super(name);
    }

    @Override
    public void run(Application app, HashMap<String, Object> intent) {

    }

}
