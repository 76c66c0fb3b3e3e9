/*
 * Passes commands to either an ExecutorService or another TimeScheduler; each constructor fills
 * just one of the two fields, leaving the other null.
 */
package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

import java.util.concurrent.ExecutorService;

public class DpScheduler implements TimeScheduler {
    private ExecutorService mExecutor;
    private TimeScheduler mSchedulerExecutor;

    public DpScheduler(ExecutorService executor) {
        mExecutor = executor;
    }

    public DpScheduler(TimeScheduler executor) {
        mSchedulerExecutor = executor;
    }

    @Override
    public void run(BaseRunnable command) {
        if (mExecutor != null) {
            mExecutor.execute(command);
        } else {
            if (mSchedulerExecutor != null) {
                mSchedulerExecutor.run(command);
            }

        }
    }

    @Override
    public void run(BaseRunnable command, long delay) {
        if (mSchedulerExecutor != null) {
            mSchedulerExecutor.run(command,delay);
        }
    }
}
