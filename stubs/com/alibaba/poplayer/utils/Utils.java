// Stand-in for the PopLayer (pop-up layer) SDK class Utils: only what the app calls.
package com.alibaba.poplayer.utils;

public class Utils {
    public static android.app.Activity getObjectFromWeak(Object arg0) { return null; }
    public static int getStatusBarHeight(Object arg0) { return 0; }
    public static String getStringFromFile(String arg0) { return null; }
    public static Object runNewRunnable(Object arg0) { return null; }
}
