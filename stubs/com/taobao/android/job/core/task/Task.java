// Stand-in for the task-graph scheduler class Task: a task with an id of type K that yields an
// R when it runs.
package com.taobao.android.job.core.task;

public abstract class Task<K, R> extends Task2 {
    protected final K id;

    public Task(K id) {
        this.id = id;
    }

    @Override
    public K getId() {
        return id;
    }

    @Override
    public abstract R execute();

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
