/*
 * Process-wide singleton holding the shared Context, a lazily built background Executor, a lazily
 * built Handler on its own looper thread, and one optional StageObserver. Callers reach it through
 * instance(), and context() returns null until setContext has run. executor() and handler() build
 * their object on first use under a dedicated lock, unless setExecutor or setHandler has already
 * supplied one, which is then returned as is. notifyStageObserver passes a Stage to the observer
 * registered last, or drops it when there is none.
 */
package com.taobao.monitor.terminator.common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.taobao.monitor.terminator.StageObserver;
import com.taobao.monitor.terminator.impl.Stage;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;

import concurrency.HexEncoder;

public class Global {

    private Context context;

    /**
     * Volatile so that the unlocked first null check in executor() sees a fully published value;
     * handler relies on the same pattern.
     */
    private volatile Executor executor;

    private final Object executorLock = new Object();

    private volatile Handler handler;

    private final Object handlerLock = new Object();

    private StageObserver observer;

    public Executor executor() {
        if (null == executor) {
            synchronized (executorLock) {
                if (null == executor) {
                    executor = HexEncoder.newExecutor(new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            // Every thread made by this factory carries the name ApmGodEye.
                            return new Thread(r, "ApmGodEye");
                        }
                    });
                }
            }
        }
        return executor;
    }

    public Handler handler() {
        if (null == handler) {
            synchronized (handlerLock) {
                if (null == handler) {
                    HandlerThread handlerThread = new HandlerThread("ApmHandler");
                    // The thread must be started before getLooper() can hand back its looper.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public void notifyStageObserver(Stage stage) {
        // Reads the field once into a local so that a concurrent registerStageObserver(null)
        // cannot null it between the check and the call.
        StageObserver observer = this.observer;
        if (null != observer) {
            observer.call(stage);
        }
    }

    private Global() {

    }

    public static class Holder {
        /**
         * INSTANCE is created when Holder is first initialized, which the JVM does once, on first
         * access from instance() or other code in the package.
         */
        static final Global INSTANCE = new Global();

        private Holder() {

        }
    }

    public static Global instance() {
        return Holder.INSTANCE;
    }

    public Context context() {
        return context;
    }

    public void registerStageObserver(StageObserver observer) {
        this.observer = observer;
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
