// Stand-in for the BehaviR/BehaviX user-behaviour SDK class WalleUtils: only what the app calls.
package com.taobao.android.behavir.util;

public class WalleUtils {
    public static void addStatusCode(java.util.Map<String,Object> arg0) { }
    public static int getErrorCode(java.util.Map<String,Object> arg0) { return 0; }
    public static String getErrorMsg(java.util.Map<String,Object> arg0) { return null; }
    public static boolean isSuccess(java.util.Map<String,Object> arg0) { return false; }
}
