// Stand-in for the WeApp SDK class com.taobao.weapp.utils.WeAppJsonUtils: JSON text to objects, lists and maps and back, with fastjson (null when the text is not JSON). The engine itself is not here.
package com.taobao.weapp.utils;

import com.alibaba.fastjson.JSON;

@SuppressWarnings("unchecked")
public class WeAppJsonUtils {
    public static <T> T JsonObjToJsonStr(Object p0) { return (T) JSON.toJSONString(p0); }
    public static <T> T fromJson(String p0, Class p1) {
        try {
            return (T) JSON.parseObject(p0, p1);
        } catch (RuntimeException e) {
            return null;
        }
    }
    public static <T> T fromJsonProtocolStr(String p0, Class p1) { return fromJson(p0, p1); }
    public static <T> T fromWeAppProtocol(String p0) { return fromJson(p0, com.taobao.weapp.protocol.WeAppProtocol.class); }
    public static java.util.List getList(String p0, Class p1) {
        try {
            return JSON.parseArray(p0, p1);
        } catch (RuntimeException e) {
            return null;
        }
    }
    public static <T> T parseToMap(String p0) { return fromJson(p0, java.util.HashMap.class); }
}
