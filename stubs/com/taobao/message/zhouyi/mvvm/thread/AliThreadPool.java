// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.thread.AliThreadPool (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.thread;

public class AliThreadPool {
    public static Object runNow(Runnable p0) { return null; }
}
