// Stand-in for the PopLayer (pop-up layer) SDK class AppMonitorManager: only what the app calls.
package com.alibaba.poplayer.track;

public class AppMonitorManager {
    public static Object instance() { return null; }
}
