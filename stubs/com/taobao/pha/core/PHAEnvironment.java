// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.PHAEnvironment. The engine itself is not here.
package com.taobao.pha.core;

public class PHAEnvironment {
    public static com.alibaba.fastjson.JSONObject getPHAEnvironment(Object p0) { return null; }
    public static com.alibaba.fastjson.JSONObject getPHAEnvironment(Object p0, Object p1) { return null; }
}
