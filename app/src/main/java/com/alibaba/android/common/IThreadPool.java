/*
 * Contract for submitting Runnable or Callable tasks, each with a priority level, plus three
 * predefined levels.
 */
package com.alibaba.android.common;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public interface IThreadPool {
    public static final int PRIORITY_HEIGH = -10;
    public static final int PRIORITY_MID = 0;
    public static final int PRIORITY_LOW = 10;

    <T> Future<T> submit(Callable<T> callable, int level);

    Future<?> submit(Runnable runnable, int level);

    void shutdown();
}
