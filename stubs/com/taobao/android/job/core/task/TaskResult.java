// Stand-in for the task-graph scheduler class TaskResult: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.android.job.core.task;

public class TaskResult<T, U> {
    private final Object id;
    private final Object result;
    private final int status;
    private final String message;
    private final TaskStats stats;

    public TaskResult(Object id, Object result, int status, String message, TaskStats stats) {
        this.id = id;
        this.result = result;
        this.status = status;
        this.message = message;
        this.stats = stats;
    }

    // The task runner marks success with status 2; a failed result has status -1.
    public static TaskResult<Object, Object> failed(Object id, Object result, String message) {
        return new TaskResult<Object, Object>(id, result, -1, message, null);
    }

    public Object getId() {
        return id;
    }

    public Object getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public TaskStats getStats() {
        return stats;
    }
}
