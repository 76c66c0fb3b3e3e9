// Stand-in for the task-graph scheduler class Task2: a unit of work with an id that the
// scheduler runs (TaskCallable calls execute()).
package com.taobao.android.job.core.task;

public abstract class Task2 {
    public abstract Object getId();

    public abstract Object execute();

    private volatile boolean runImmediately;

    // Whether the scheduler runs this task on the calling thread instead of its pool.
    public boolean shouldRunImmediately() {
        return runImmediately;
    }

    // Set by a task that must run on the calling thread.
    public void shouldRunImmediately(boolean runImmediately) {
        this.runImmediately = runImmediately;
    }
}
