// Stand-in for the BehaviR/BehaviX user-behaviour SDK class ActivityMonitor: only what the app calls.
package com.taobao.android.behavir.util;

public class ActivityMonitor {
    public static boolean checkInPageAndURL(String[] arg0, String[] arg1) { return false; }
    public static boolean checkRequirePageInfo(com.alibaba.fastjson.JSONObject arg0) { return false; }
    public static com.alibaba.fastjson.JSONObject getRequirePageInfo(com.taobao.android.behavir.solution.ContextImpl arg0) { return null; }
}
