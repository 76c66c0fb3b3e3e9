// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UtUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class UtUtils {
    public static void commitEvent(String arg0, int arg1, String arg2, String arg3, String arg4, String arg5) { }
    public static Object e() { return null; }
}
