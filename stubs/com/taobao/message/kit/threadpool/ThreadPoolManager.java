// Stand-in for the message SDK class com.taobao.message.kit.threadpool.ThreadPoolManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

public class ThreadPoolManager {
    public static Object getInstance() { return null; }
}
