// Stand-in for the outside class VelsaRoTask (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class VelsaRoTask {
    public VelsaRoTask() {
    }

    public boolean inputData;

    public boolean taskConfig;

    public VelsaRoTask(VelsaRoTaskType a0, Object a1, VelsaRoTaskCallback a2) {
    }

    public boolean isTaskConditionMeet() {
        return false;
    }

    public void run() {
    }
}
