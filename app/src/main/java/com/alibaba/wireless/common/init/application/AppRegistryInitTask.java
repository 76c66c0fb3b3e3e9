/*
 * Hooks the "alisdk" job into service lookup: execute only registers a Runnable with
 * ServiceManager, and when that Runnable runs it asks InitScheduler to start the job if needed.
 */
package com.alibaba.wireless.common.init.application;

import com.alibaba.wireless.common.init.BaseInitTask;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.init.InitScheduler;
import com.pnf.dex2jar2;

/**
 * @desc 类似ServiceManager等注册
 */
public class AppRegistryInitTask extends BaseInitTask {

    private static final String TASK_NAME = "app_registry";

    public void execute(String from) {

        // 服务注册托管
        serviceManagerRegiste();

    }

    @Override
    public String getTaskName() {
        return TASK_NAME;
    }

    private void serviceManagerRegiste() {
        // The Runnable body does not run here but whenever ServiceManager calls the registered
        // Runnable. That defers the job to that point, and InitScheduler decides through
        // initJobIfNeeded whether it still has to run.
        ServiceManager.registePreGetService(new Runnable() {

            public void run() {
                dex2jar2.b(dex2jar2.a() ? 1 : 0);
                InitScheduler.getInstance().initJobIfNeeded("alisdk");
            }
        });
    }
}
