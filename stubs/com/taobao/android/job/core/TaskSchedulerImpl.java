// Stand-in for the job-graph SDK class TaskSchedulerImpl (com.taobao.android.job.core, not served): a scheduler that
// runs its tasks on the executor service it is built over.
package com.taobao.android.job.core;

import java.util.concurrent.ExecutorService;

class TaskSchedulerImpl<T, R> implements TaskScheduler<T, R> {
    private final ExecutorService executorService;

    TaskSchedulerImpl(ExecutorService executorService) {
        this.executorService = executorService;
    }
}
