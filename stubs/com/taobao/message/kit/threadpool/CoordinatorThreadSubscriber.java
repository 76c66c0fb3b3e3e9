// Stand-in for the message SDK interface com.taobao.message.kit.threadpool.CoordinatorThreadSubscriber (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

public interface CoordinatorThreadSubscriber {
    void beforeExecute(BaseRunnable p0);
    void runnableInit(BaseRunnable p0);
}
