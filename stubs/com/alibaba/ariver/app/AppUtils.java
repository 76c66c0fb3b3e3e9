// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.app.AppUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.app;

public class AppUtils {
    public static Object sendToApp(com.alibaba.ariver.app.api.App p0, String p1, Object p2, Object p3) { return null; }
    public static void sendToApp(com.alibaba.ariver.app.api.App p0, String p1, com.alibaba.fastjson.JSONObject p2, Object p3) {}
}
