// Stand-in for the outside class VelsaRoTaskManager (com.taobao.android.velsaro.task, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.task;

public class VelsaRoTaskManager {
    public VelsaRoTaskManager() {
    }

    private static VelsaRoTaskManager sharedInstance;

    public void executeTaskAsync(Object a0) {
    }

    public static VelsaRoTaskManager getInstance() {
        synchronized (VelsaRoTaskManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new VelsaRoTaskManager();
            }
            return sharedInstance;
        }
    }

    public void triggerTask(String a0, String a1, Object a2, Object a3, Object a4) {
    }

    public void triggerTask(String a0, String a1, String a2, Object a3, Object a4) {
    }
}
