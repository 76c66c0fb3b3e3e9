/*
 * Shared background thread for SDK work. getHandler starts one HandlerThread the first time it is
 * called, and runTask runs a task at once when called on that thread or queues it there otherwise,
 * so tasks posted from other threads run one at a time, in the order posted.
 */
package com.alipay.mobile.columbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 列车SDK工作线程
 */
public class ColumbusWorkThread {

    private static volatile Handler sHandler = null;

    public static void runTask(Runnable runnable) {
        // This comparison also starts the worker thread on first use.
        if (Looper.myLooper() == getHandler().getLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    public static Handler getHandler() {
        if (sHandler == null) {
            synchronized (ColumbusWorkThread.class) {
                if (sHandler == null) {
                    // The thread is started before its Looper is read, because getLooper only
                    // returns one for a started thread.
                    HandlerThread handlerThread = new HandlerThread("Questionnaire");
                    handlerThread.start();
                    sHandler = new Handler(handlerThread.getLooper());
                }
            }
        }

        return sHandler;
    }
}
