// Stand-in for the BehaviR/BehaviX user-behaviour SDK (velsaro_sdk) class DecoratorTask: a task that wraps another
// task (same config and trigger event) and decides when that one runs.
package com.taobao.android.behavir.task;

import com.taobao.android.behavir.config.BHRTaskConfigBase;

public abstract class DecoratorTask extends Task {
    private final Task mTask;

    public DecoratorTask(BHRTaskConfigBase config, Object event, Task task) {
        super(config, event);
        this.mTask = task;
    }

    public Task getTask() {
        return mTask;
    }
}
