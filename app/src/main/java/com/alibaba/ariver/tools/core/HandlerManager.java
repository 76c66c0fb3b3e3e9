/*
 * Lazily created process-wide singleton that offers two posting targets: the main looper and one
 * background HandlerThread. getInstance uses double-checked locking on a volatile field, so only
 * one instance and one worker thread are created. The worker thread is started in the constructor
 * and this class never stops it, so worker runnables run one at a time in post order.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.alibaba.wireless.belrevia.Dog;

/**
 * RVTools 线程管理器
 *
 */
public class HandlerManager {
    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }
    private Handler mUIHandler;
    private Handler mSubThreadHandler;
    private static volatile HandlerManager sInstance;

    public static HandlerManager getInstance() {
        if (sInstance == null) {
            synchronized (HandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new HandlerManager();
                }
            }
        }
        return sInstance;
    }

    private HandlerManager() {
        mUIHandler = new Handler(Looper.getMainLooper());
        // Runs at background priority so that posted tool work does not compete with the UI
        // thread.
        HandlerThread handlerThread = new HandlerThread("HandlerManager-HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        mSubThreadHandler = new Handler(handlerThread.getLooper());
    }

    public void runOnUiThread(Runnable runnable) {
        mUIHandler.post(runnable);
    }

    public void runOnUiThread(Runnable runnable, long delayMillis) {
        mUIHandler.postDelayed(runnable, delayMillis);
    }

    public void runOnWorkerThread(Runnable runnable) {
        mSubThreadHandler.post(runnable);
    }

    public void runOnWorkerThread(Runnable runnable, long delayMillis) {
        mSubThreadHandler.postDelayed(runnable, delayMillis);
    }
}
