package com.alipay.android.app.safepaybase;

// Stand-in for the payment SDK class com.alipay.android.app.safepaybase.TaskHelper (not served): the members that the app calls.

public class TaskHelper {
    public static final java.lang.Object ioExecutor = null;
}
