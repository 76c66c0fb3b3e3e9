// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.InspectorCommandHandler. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class InspectorCommandHandler {
    public void handle(com.alibaba.fastjson.JSONObject p0, Object p1) { }
}
