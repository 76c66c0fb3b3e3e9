// Stand-in for the outside class VelsaRoTaskManager (com.taobao.android.velsaro.task, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class VelsaRoTaskManager {
    public VelsaRoTaskManager() {
    }

    public static VelsaRoTaskManager getInstance() {
        return new VelsaRoTaskManager();
    }
}
