package com.alipay.android.app.safepaybase;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.TaskHelper (not served): the members that the app calls;
// no engine, server or device is here, so calls answer defaults (null, false, 0, empty) and logs go to android.util.Log.

public class TaskHelper {
    public static final java.util.concurrent.ExecutorService ioExecutor = java.util.concurrent.Executors.newCachedThreadPool();
}
