// Stand-in for the TNode layout-manager SDK class PerformanceTracker: only what the app calls.
package com.taobao.tao.flexbox.layoutmanager.core;

public class PerformanceTracker {
    public static void trackPageLoadPerformance(com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine arg0, Object arg1, int arg2) { }
}
