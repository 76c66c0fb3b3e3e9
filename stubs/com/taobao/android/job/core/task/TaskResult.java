// Stand-in for the task-graph scheduler interface TaskResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.task;

public interface TaskResult<T, U> {
    public static TaskResult<Object, Object> failed(Object value, Object value2, String value3) {
        return null;
    }
}
