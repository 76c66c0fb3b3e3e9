// Stand-in for the message SDK class com.taobao.message.kit.core.DefalutScheduler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.core;

import com.taobao.message.kit.threadpool.BaseRunnable;

public class DefalutScheduler implements Scheduler {
    public Object run(BaseRunnable p0) { return null; }
}
