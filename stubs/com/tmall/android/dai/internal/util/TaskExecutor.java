// Stand-in for the DAI on-device computing SDK class TaskExecutor: only what the app calls.
package com.tmall.android.dai.internal.util;

public class TaskExecutor {
    public static Object executeBackground(Runnable arg0) { return null; }
    public static void executeBackgroundDelayed(Runnable arg0, int arg1) { }
    public static Object executeBackgroundDelayed(int arg0, Runnable arg1, int arg2) { return null; }
    public static Object executeMain(Runnable arg0) { return null; }
}
