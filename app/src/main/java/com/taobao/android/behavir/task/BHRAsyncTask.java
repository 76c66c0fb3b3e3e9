/*
 * Task lifecycle for work that finishes later: start runs beforeRun and then asyncRun, and
 * afterRun fires only when the subclass calls the listener's onComplete.
 */
package com.taobao.android.behavir.task;

public abstract class BHRAsyncTask extends BHRTask {

    @Override
    protected final void run() {

    }

    @Override
    public void start() {
        beforeRun();

        asyncRun(new Listener() {
            @Override
            public void onComplete() {
                afterRun();
            }
        });
    }

    protected abstract void asyncRun(Listener listener);

    public interface Listener {
        /**
         * 异步任务完成之后调用
         */
        void onComplete();
    }
}
