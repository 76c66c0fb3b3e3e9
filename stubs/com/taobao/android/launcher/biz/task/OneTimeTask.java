// Stand-in for the launch-task scheduler class OneTimeTask: a launch task that runs once; after
// that the scheduler's intercept checks answer true and it is skipped.
package com.taobao.android.launcher.biz.task;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFilter;

public abstract class OneTimeTask extends LaunchTask {
    private volatile boolean executed;

    public OneTimeTask(String name) {
        super(name);
    }

    public boolean intercept(Task<String, Void> parent) {
        return executed;
    }

    public boolean intercept(TaskFilter<String, Void> filter) {
        return executed;
    }

    @Override
    public Void execute() {
        if (executed) {
            return null;
        }
        executed = true;
        return super.execute();
    }
}
