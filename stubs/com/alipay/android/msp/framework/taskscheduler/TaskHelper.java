package com.alipay.android.msp.framework.taskscheduler;

// Stand-in for the payment SDK class com.alipay.android.msp.framework.taskscheduler.TaskHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TaskHelper {
    public static java.lang.Object execute(java.lang.Runnable p0, int p1) { return null; }
    public static java.lang.Object runOnUIThread(java.lang.Runnable p0) { return null; }
    public static java.lang.Object execute(java.lang.Runnable p0) { return null; }
    public static void execute(Object p0) { }
    public static java.lang.Object runOnUIThread(java.lang.Runnable p0, int p1) { return null; }
    public static java.util.concurrent.Future<java.lang.Boolean> submitTask(java.util.concurrent.Callable<java.lang.Boolean> p0) { return null; }
}
