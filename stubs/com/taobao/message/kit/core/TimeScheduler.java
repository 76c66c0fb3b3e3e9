// Stand-in for the message SDK interface com.taobao.message.kit.core.TimeScheduler (outside code, not in the tree):
// a Scheduler that can also run work after a delay.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

public interface TimeScheduler extends Scheduler {
    void run(BaseRunnable runnable, long delayMillis);
}
