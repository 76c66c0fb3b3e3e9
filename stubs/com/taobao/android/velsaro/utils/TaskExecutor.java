// Stand-in for the outside class TaskExecutor (com.taobao.android.velsaro.utils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.utils;

public class TaskExecutor {
    public TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return new TaskExecutor();
    }

    public <T> T schedule(Object a0, Object a1, int a2) {
        return null;
    }

    public <T> T submit(Object a0) {
        return null;
    }
}
