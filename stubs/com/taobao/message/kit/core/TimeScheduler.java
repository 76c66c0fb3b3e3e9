// Stand-in for the message SDK interface com.taobao.message.kit.core.TimeScheduler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

public interface TimeScheduler extends Scheduler {
    Object run(BaseRunnable p0, long p1);
}
