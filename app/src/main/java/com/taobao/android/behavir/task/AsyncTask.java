/*
 * Runs a task whose work finishes asynchronously: start calls prepare, then hands asyncRun a
 * Listener whose onComplete calls afterRun. run is final and empty, so subclasses put all their
 * work in asyncRun and signal the end through the listener.
 */
package com.taobao.android.behavir.task;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.behavir.config.BHRTaskConfigBase;

/**
 * 用于执行异步任务的Task
 */
public abstract class AsyncTask extends Task {
    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    public AsyncTask(@NonNull BHRTaskConfigBase config, @NonNull Object event) {
        super(config, event);
    }

    @Override
    protected final void run() {
        // 不使用，执行流程由asyncRun()完成
    }

    /**
     * 先执行prepare，再异步执行，完成后回调afterRun
     */
    @Override
    public void start() {
        prepare();
        asyncRun(new Listener() {
            @Override
            public void onComplete() {
                afterRun();
            }
        });
    }

    /**
     * Does nothing by default and runs only when the subclass calls the listener's onComplete; if
     * asyncRun never calls it, afterRun never runs.
     */
    public void afterRun() {

    }

    /**
     * 异步执行流程，结束后回调onComplete
     *
     * @param listener
     */
    abstract protected void asyncRun(Listener listener);

    public interface Listener {
        void onComplete();
    }
}
