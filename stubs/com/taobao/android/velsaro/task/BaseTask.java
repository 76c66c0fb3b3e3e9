// Stand-in for the outside class BaseTask (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK's task base: the members that the app's tasks use.
package com.taobao.android.velsaro.task;

import java.util.HashMap;

public abstract class BaseTask {
    public final VelsaRoTaskType taskType;

    public final HashMap taskParams;

    public BaseTask(VelsaRoTaskType taskType, HashMap taskParams) {
        this.taskType = taskType;
        this.taskParams = taskParams;
    }

    public abstract void execute();
}
