/*
 * Launch task that looks up the workbench service through ServiceLocator and asks it to register
 * its components.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.taobao.android.launcher.biz.task.BaseLaunchTask;

import java.util.HashMap;

import service.ServiceLocator;

public class InitWorkBenchComponentsTask extends BaseLaunchTask {
    public InitWorkBenchComponentsTask(String name) {
        super(name);
    }

    @Override
    public void run(Application application, HashMap<String, Object> parameter) {
        registerComponents();
    }

    public void registerComponents() {
        IWorkbench workbench = ServiceLocator.getInstance().getService(IWorkbench.class);
        // When no IWorkbench service is registered, the task does nothing rather than failing.
        if (workbench != null) {
            workbench.registerComponents();
        }
    }
}
