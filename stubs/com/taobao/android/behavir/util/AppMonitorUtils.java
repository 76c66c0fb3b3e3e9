// Stand-in for the BehaviR/BehaviX user-behaviour SDK class AppMonitorUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class AppMonitorUtils {
    public static void alarmFailed(String arg0, Object arg1, String arg2) { }
    public static void alarmSuccess(String arg0) { }
}
