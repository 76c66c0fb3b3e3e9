// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ThreadUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class ThreadUtils {
    public static class SafeRunnable {
        public void safeRun() { }
    }
}
