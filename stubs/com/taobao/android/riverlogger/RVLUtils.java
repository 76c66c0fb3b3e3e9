// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.RVLUtils. The engine itself is not here.
package com.taobao.android.riverlogger;

public class RVLUtils {
    public static boolean isDebuggable() { return false; }
    public static com.alibaba.fastjson.JSONObject parseJSON(String p0) { return null; }
}
