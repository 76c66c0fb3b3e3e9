// Stand-in for the ability kit SDK (tbabilitykit) class com.taobao.android.tbabilitykit.utils.BizUtils. The engine itself is not here.
package com.taobao.android.tbabilitykit.utils;

public class BizUtils {
    public static com.alibaba.fastjson.JSONObject genHubFailCallbackData(String p0, int p1, String p2) { return null; }
    public static com.alibaba.fastjson.JSONObject genHubSucCallbackData(String p0, Object p1) { return null; }
}
