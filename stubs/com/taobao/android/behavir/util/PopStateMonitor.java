// Stand-in for the BehaviR/BehaviX user-behaviour SDK class PopStateMonitor: only what the app calls.
package com.taobao.android.behavir.util;

public class PopStateMonitor {
    public static Object getsInstance() { return null; }
    public static class CallBack {
        public void onPopInitEnd() { }
    }
}
