// Stand-in for the outside class VelsaRoTask (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
// The task keeps the input it is given; it has no task config here (null).
package com.taobao.android.velsaro.task;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class VelsaRoTask {
    public VelsaRoTask() {
    }

    public Map<String, Object> inputData;

    public JSONObject taskConfig;

    public VelsaRoTask(VelsaRoTaskType taskType, Map<String, Object> taskInput, VelsaRoTaskCallback callback) {
        this.inputData = taskInput;
    }

    public boolean isTaskConditionMeet() {
        return false;
    }

    public void run() {
    }
}
