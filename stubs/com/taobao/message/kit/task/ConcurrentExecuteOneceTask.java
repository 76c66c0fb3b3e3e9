// Stand-in for the message SDK class com.taobao.message.kit.task.ConcurrentExecuteOneceTask (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.task;

public class ConcurrentExecuteOneceTask {
    public ConcurrentExecuteOneceTask() {
    }
    public ConcurrentExecuteOneceTask(String p0, String p1, String p2) {
    }
    public void excute() { }
    public Object getCacheObject(Object... p0) { return null; }
}
