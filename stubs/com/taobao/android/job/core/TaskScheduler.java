// Stand-in for the job-graph SDK interface TaskScheduler (com.taobao.android.job.core, not served): the scheduler a
// DAG config owns; the app calls no member of it.
package com.taobao.android.job.core;

interface TaskScheduler<T, R> {
}
