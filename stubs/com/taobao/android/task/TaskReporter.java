// Stand-in for the Coordinator SDK (com.taobao.android.task) interface TaskReporter: reports a task that ran longer
// than the timeout threshold, with its run time (ms) and its kind (coordinator or async task).
package com.taobao.android.task;

interface TaskReporter {
    void report(Runnable runnable, long cost, String type);
}
