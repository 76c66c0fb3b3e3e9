/*
 * One-time launch task whose filter hook returns false for every filter and whose run does
 * nothing.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;

import com.taobao.android.job.core.task.TaskFilter;
import com.taobao.android.launcher.biz.task.OneTimeTask;

import java.util.HashMap;

public class InitWeexTask extends OneTimeTask {

    private static volatile boolean isFirstExecute = true;

    public InitWeexTask(String id) {
        super(id);
    }

    /**
     * Returns false without consulting the parent's intercept, whatever the filter holds.
     */
    @Override
    public boolean intercept(TaskFilter<String, Void> filter) {

        return false;
    }

    @Override
    public void run(Application application, HashMap<String, Object> params) {

    }
}
