package com.taobao.tixel.reactivex;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AsyncTaskSchedulers {
    /**
     * THREAD_POOL is a newThread scheduler, so it does not reuse a pooled thread; SERIAL runs work one at a time on a single thread.
     */
    public static final Scheduler THREAD_POOL = Schedulers.newThread();
    public static final Scheduler SERIAL = Schedulers.single();
}
