// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ExceptionUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class ExceptionUtils {
    public static void catchErrorToUm(String arg0, String arg1, String arg2) { }
    public static void catchErrorToUm(String arg0, String arg1, String arg2, java.util.Map<String,Object> arg3) { }
    public static void catchException(String arg0, Object arg1) { }
    public static void catchException(String arg0, String arg1, Throwable arg2) { }
}
