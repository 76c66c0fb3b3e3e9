// Stand-in for the PHA (progressive hybrid app) container SDK class com.taobao.pha.core.controller.MonitorController. The engine itself is not here.
package com.taobao.pha.core.controller;

public class MonitorController {
    public static void reportFail(String p0, com.alibaba.fastjson.JSONObject p1, String p2, String p3) { }
}
