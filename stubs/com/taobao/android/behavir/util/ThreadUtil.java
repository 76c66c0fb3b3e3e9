// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ThreadUtil: only what the app calls.
package com.taobao.android.behavir.util;

public class ThreadUtil {
    public static Object postDelayRunnable(Object arg0, int arg1) { return null; }
    public static Object postRunnable(Object arg0) { return null; }
    public static class SafeRunnable {
        protected void safeRun() { }
    }
}
