/*
 * Base task lifecycle, in which start calls beforeRun, run and afterRun in order.
 */
package com.taobao.android.behavir.task;

public abstract class BHRTask {

    public void start() {
        beforeRun();
        run();
        afterRun();
    }

    protected abstract void run();

    public void beforeRun() {

    }

    public void afterRun() {

    }
}
