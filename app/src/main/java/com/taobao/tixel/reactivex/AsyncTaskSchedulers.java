package com.taobao.tixel.reactivex;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class AsyncTaskSchedulers {
    /**
     * Both schedulers are separate newThread schedulers, so neither one reuses a pooled thread.
     */
    public static final Scheduler THREAD_POOL = Schedulers.newThread();
    public static final Scheduler SERIAL = Schedulers.newThread();
}
