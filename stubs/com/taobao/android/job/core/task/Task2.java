// Stand-in for the task-graph scheduler class Task2: a unit of work with an id that the
// scheduler runs (TaskCallable calls execute()).
package com.taobao.android.job.core.task;

public abstract class Task2 {
    public abstract Object getId();

    public abstract Object execute();

    // Whether the scheduler runs this task on the calling thread instead of its pool.
    public boolean shouldRunImmediately() {
        return false;
    }
}
