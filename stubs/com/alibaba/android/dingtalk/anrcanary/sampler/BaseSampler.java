// Stand-in for the class com.alibaba.android.dingtalk.anrcanary.sampler.BaseSampler of the ANR monitor SDK: a sampler
// that, once started, runs its task every interval on a thread of its own until it is stopped; a task that throws is
// logged and the sampling goes on.
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseSampler {
    private final long mIntervalMillis;
    private ScheduledExecutorService mExecutor;
    private ScheduledFuture<?> mFuture;

    public BaseSampler(long intervalMillis) {
        mIntervalMillis = intervalMillis;
    }

    public abstract void doTask();

    public synchronized void start() {
        if (mFuture != null) {
            return;
        }
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        mFuture = mExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    doTask();
                } catch (Throwable e) {
                    Log.e("BaseSampler", "sample failed", e);
                }
            }
        }, mIntervalMillis, mIntervalMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        if (mFuture != null) {
            mFuture.cancel(false);
            mFuture = null;
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
    }
}
