// Stand-in for the WeApp SDK class com.taobao.weapp.utils.WeAppJsonUtils. The engine itself is not here.
package com.taobao.weapp.utils;

public class WeAppJsonUtils {
    public static <T> T JsonObjToJsonStr(Object p0) { return null; }
    public static <T> T fromJson(String p0, Class p1) { return null; }
    public static <T> T fromJsonProtocolStr(String p0, Class p1) { return null; }
    public static <T> T fromWeAppProtocol(String p0) { return null; }
    public static java.util.List getList(String p0, Class p1) { return null; }
    public static <T> T parseToMap(String p0) { return null; }
}
