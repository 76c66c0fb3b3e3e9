// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.engine.api.EngineUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.engine.api;

public class EngineUtils {
    public static void sendToRender(Object p0, String p1, com.alibaba.fastjson.JSONObject p2, Object p3) {}
    public static Object getUserAgentSuffix() { return null; }
    public static com.alibaba.ariver.engine.api.Worker getWorker(Object p0) { return null; }
    public static void sendToRender(Object p0, com.alibaba.ariver.engine.api.Worker p1, String p2, com.alibaba.fastjson.JSONObject p3, Object p4) {}
    public static String getWorkerId(com.alibaba.ariver.engine.api.Render p0) { return null; }
    public static Object sendPushWorkMessage(com.alibaba.ariver.engine.api.Render p0, com.alibaba.ariver.engine.api.Worker p1, String p2, com.alibaba.fastjson.JSONObject p3, Object p4) { return null; }
    public static void sendToRender(com.alibaba.ariver.engine.api.Render p0, String p1, com.alibaba.fastjson.JSONObject p2, Object p3) {}
    public static void sendToRender(Object p0, String p1, Object p2, Object p3) {}
}
