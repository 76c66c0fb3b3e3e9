// Stand-in for the PopLayer (pop-up layer) SDK class Utils: only what the app calls.
package com.alibaba.poplayer.utils;

public class Utils {
    public static android.app.Activity getObjectFromWeak(Object arg0) { return null; }
    public static int getStatusBarHeight(Object arg0) { return 0; }
    public static String getStringFromFile(String arg0) { return null; }
    /** Runs the task on a thread of its own. */
    public static void runNewRunnable(Runnable arg0) {
        if (arg0 != null) {
            new Thread(arg0, "PopLayer").start();
        }
    }
}
