// Stand-in for the BehaviR/BehaviX user-behaviour SDK class GrayConfig: only what the app calls.
package com.taobao.android.behavir.util;

public class GrayConfig {
    public static com.alibaba.fastjson.JSONObject a;
    public static Object b(com.alibaba.fastjson.JSONObject arg0, String arg1) { return null; }
}
