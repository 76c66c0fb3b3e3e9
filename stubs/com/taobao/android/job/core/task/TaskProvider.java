// Stand-in for the task-graph scheduler interface TaskProvider: gives the task of a name (null
// for a name it does not know).
package com.taobao.android.job.core.task;

public interface TaskProvider<K, R> {
    Task<K, R> provideTask(K name);
}
