// Stand-in for the task-graph scheduler class f (its name as the app sees it): a task, as Task.
package com.taobao.android.job.core.task;

public abstract class f<K, R> extends Task<K, R> {
    public f(K id) {
        super(id);
    }
}
