// Stand-in for the task-graph scheduler class TaskStats: how one run of a task went.
package com.taobao.android.job.core.task;

public class TaskStats {
    public final int tries;
    public final int runs;
    public final long startMillis;
    public final long endMillis;
    public boolean runImmediately;

    public TaskStats(int tries, int runs, long startMillis, long endMillis) {
        this.tries = tries;
        this.runs = runs;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public long getDuration() {
        return endMillis - startMillis;
    }
}
