// Stand-in for the message SDK class com.taobao.message.chat.util.QuickHandlerScheduler (outside code, not in the
// tree): runs work on a Handler's thread (the main thread unless one is given), at once when already there.
package com.taobao.message.chat.util;

import android.os.Handler;
import android.os.Looper;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

public class QuickHandlerScheduler implements Scheduler {

    private final Handler handler;

    public QuickHandlerScheduler() {
        this(new Handler(Looper.getMainLooper()));
    }

    public QuickHandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run(BaseRunnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
