// Stand-in for the message SDK class com.taobao.message.kit.chain.CurrentThreadScheduler (outside code, not in
// the tree): runs work at once on the calling thread.
package com.taobao.message.kit.chain;

import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;

public class CurrentThreadScheduler implements Scheduler {

    @Override
    public void run(BaseRunnable runnable) {
        runnable.run();
    }
}
