// Stand-in for the RiverLogger SDK class com.taobao.android.riverlogger.inspector.InspectorCommandHandler. The engine itself is not here.
package com.taobao.android.riverlogger.inspector;

public class InspectorCommandHandler {
    public void handle(org.json.JSONObject p0, InspectorCommandContext p1) { }
}
