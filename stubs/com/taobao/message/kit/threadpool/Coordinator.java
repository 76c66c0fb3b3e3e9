// Stand-in for the message SDK class com.taobao.message.kit.threadpool.Coordinator (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.threadpool;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class Coordinator {
    public static void addThreadSubscriber(Object p0) { }
    public static Object doBackGroundTask(BaseRunnable p0) { return null; }
    public static void setupTimeout(Object p0) { }
    public static void setupTimeout(SaturativeExecutor p0) { }
    public static void setupTimeout(ScheduledThreadPoolExecutor p0) { }
}
