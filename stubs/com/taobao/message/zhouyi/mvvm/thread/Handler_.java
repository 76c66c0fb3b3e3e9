// Stand-in for the message SDK class com.taobao.message.zhouyi.mvvm.thread.Handler_ (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.mvvm.thread;

public class Handler_ {
    private static final Handler_ INSTANCE = new Handler_();
    public static Handler_ getInstance() { return INSTANCE; }
    public Object post(Runnable p0) { return null; }
}
