// Stand-in for the message SDK class com.taobao.message.chat.util.QuickHandlerScheduler (outside code, not in the
// tree): runs work on a Handler's thread (the main thread unless one is given), at once when already there. It is
// both the SDK's TimeScheduler and an RxJava scheduler (for observeOn).
package com.taobao.message.chat.util;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class QuickHandlerScheduler extends io.reactivex.Scheduler implements TimeScheduler {

    private final Handler handler;
    private final io.reactivex.Scheduler rxScheduler;

    public QuickHandlerScheduler() {
        this(new Handler(Looper.getMainLooper()));
    }

    public QuickHandlerScheduler(Handler handler) {
        this.handler = handler;
        this.rxScheduler = AndroidSchedulers.from(handler.getLooper());
    }

    @Override
    public void run(BaseRunnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    @Override
    public void run(BaseRunnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public Worker createWorker() {
        return rxScheduler.createWorker();
    }
}
