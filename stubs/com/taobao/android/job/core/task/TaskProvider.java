// Stand-in for the task-graph scheduler interface TaskProvider: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.task;

public interface TaskProvider<T, U> {
    // Not every implementer has this one.
    default f provideTask(Object name) {
        return null;
    }

    // Not every implementer has this one.
    default Task<String, Void> provideTask(String taskGroupName) {
        return null;
    }
}
