// Stand-in for the BehaviR/BehaviX user-behaviour SDK class UppRequestUtils: only what the app calls.
package com.taobao.android.behavir.network;

public class UppRequestUtils {
    public static com.taobao.android.behavir.network.ResourceRequestParams generateRequestParams2(com.alibaba.fastjson.JSONObject arg0, com.taobao.android.behavir.config.BHRTaskConfigBase arg1, com.taobao.android.behavir.solution.UppSolutionState arg2, String arg3) { return null; }
    public static com.taobao.android.behavir.network.ResourceRequestParams generateRequestParams(com.alibaba.fastjson.JSONObject arg0, com.taobao.android.behavir.config.BHRTaskConfigBase arg1, com.taobao.android.behavir.solution.UppSolutionState arg2, String arg3) { return null; }
    public static Object getCustomHeader(com.alibaba.fastjson.JSONObject arg0) { return null; }
    public static String getMTopHeader(com.alibaba.fastjson.JSONObject arg0) { return null; }
}
