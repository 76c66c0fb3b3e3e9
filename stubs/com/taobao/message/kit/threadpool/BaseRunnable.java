// Stand-in for the message SDK class com.taobao.message.kit.threadpool.BaseRunnable (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

public class BaseRunnable {
    public void execute() { }
    public void run() { }
}
