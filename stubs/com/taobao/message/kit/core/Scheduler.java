// Stand-in for the message SDK interface com.taobao.message.kit.core.Scheduler (outside code, not in the tree):
// runs a BaseRunnable on the scheduler's thread.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

public interface Scheduler {
    void run(BaseRunnable runnable);
}
