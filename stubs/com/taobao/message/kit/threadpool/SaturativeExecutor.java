// Stand-in for the message SDK class com.taobao.message.kit.threadpool.SaturativeExecutor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class SaturativeExecutor {
    public SaturativeExecutor() {
    }
    public SaturativeExecutor(int p0, int p1) {
    }
    public SaturativeExecutor(int p0, int p1, int p2) {
    }
    public SaturativeExecutor(int p0, int p1, String p2) {
    }
    public SaturativeExecutor(int p0, int p1, String p2, int p3) {
    }
    public void allowCoreThreadTimeOut(boolean p0) { }
    public void execute(Object p0) { }
    public Object execute(Runnable p0) { return null; }
    public void execute(BaseRunnable p0) { }
    public Object getQueue() { return null; }
    public void setKeepAliveTime(long p0, Object p1) { }
    public void setKeepAliveTime(long p0, TimeUnit p1) { }
    public Object setRejectedExecutionHandler(Object p0) { return null; }
    public Object setThreadFactory(Object p0) { return null; }
    public Object setThreadFactory(ThreadFactory p0) { return null; }
}
