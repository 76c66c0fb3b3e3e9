/*
 * When run, stops the given looper thread with quit(), so messages still queued on it are
 * discarded rather than handled.
 */
package com.taobao.android.weex_framework.pool.thread;

import com.taobao.android.weex_framework.util.RunnableEx;

class QuitRunnable extends RunnableEx {
    final HandlerThreadEx owner;

    public QuitRunnable(HandlerThreadEx o) {
        super();
        owner = o;
    }

    @Override
    public void safeRun() {
        owner.quit();
    }
}
