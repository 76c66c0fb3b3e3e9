/*
 * Defers setup of the "alisdk" job: execute only registers a Runnable with ServiceManager's
 * pre-get hook, and that Runnable asks InitScheduler to initialize the job if it still needs it.
 */
package com.alibaba.wireless.launch.init.beforeattach;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.launch.init.BaseInitTask;

public class AttachInitTask extends BaseInitTask{

    @Override
    public String getTaskName() {
        return "attach";
    }

    @Override
    public void execute(String param) {
        ServiceManager.registePreGetService(new Runnable() {
            @Override
            public void run() {
                InitScheduler.getInstance().initJobIfNeeded("alisdk");
            }
        });
    }

}
