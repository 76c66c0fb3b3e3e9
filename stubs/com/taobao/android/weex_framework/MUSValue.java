// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.MUSValue. The engine itself is not here.
package com.taobao.android.weex_framework;

public class MUSValue {
    public <T> T getJSONStringValue() { return null; }
    public boolean getType() { return false; }
    public static <T> T ofJSON(com.alibaba.fastjson.JSONArray p0) { return null; }
    public static <T> T ofNill() { return null; }
    public static <T> T ofString(String p0) { return null; }
}
