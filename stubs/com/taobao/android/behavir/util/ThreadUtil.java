// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ThreadUtil: only what the app calls.
package com.taobao.android.behavir.util;

public class ThreadUtil {
    public static class SafeRunnable {
        protected void safeRun() { }
    }
}
