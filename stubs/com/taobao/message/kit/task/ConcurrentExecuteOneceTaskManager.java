// Stand-in for the message SDK class com.taobao.message.kit.task.ConcurrentExecuteOneceTaskManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.task;

public class ConcurrentExecuteOneceTaskManager {
    public Object checkExcute(Object p0) { return null; }
    private static final ConcurrentExecuteOneceTaskManager INSTANCE = new ConcurrentExecuteOneceTaskManager();
    public static ConcurrentExecuteOneceTaskManager getInstance() { return INSTANCE; }
}
