/*
 * Schedules Runnable tasks to run at once or after an int delay.
 */
package com.alibaba.android.prefetchx.adapter;

public interface IThreadExecutor {

    void executeImmediately(Runnable task);

    void executeWithDelay(Runnable task, int delay);
}
