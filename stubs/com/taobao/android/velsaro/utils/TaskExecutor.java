// Stand-in for the outside class TaskExecutor (com.taobao.android.velsaro.utils, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class TaskExecutor {
    public TaskExecutor() {
    }

    private static TaskExecutor sharedInstance;

    public static TaskExecutor getInstance() {
        synchronized (TaskExecutor.class) {
            if (sharedInstance == null) {
                sharedInstance = new TaskExecutor();
            }
            return sharedInstance;
        }
    }

    public void schedule(Object a0, Object a1, int a2) {
    }

    public void submit(Object a0) {
    }
}
