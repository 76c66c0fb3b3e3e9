// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.jsapi.mtop.MtopHeadUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.jsapi.mtop;

public class MtopHeadUtils {
    public static final String KEY_ACT = "KEY_ACT";
    public static final String KEY_APP_ID = "KEY_APP_ID";
    public static final String KEY_APP_ID_TAOBAO = "KEY_APP_ID_TAOBAO";
    public static final String KEY_APP_KEY = "KEY_APP_KEY";
    /** The mini-app's extra request headers: none without the container. */
    public static java.util.Map<String, String> genMtopHead(com.alibaba.ariver.resource.api.models.AppModel p0, Object p1) { return new java.util.HashMap<>(); }
    public static boolean needAuth(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.resource.api.models.AppModel p1, String p2, Object p3) { return false; }
    public static java.util.Map<String, String> genMtopHead(com.alibaba.ariver.resource.api.models.AppModel p0, com.alibaba.ariver.engine.api.bridge.model.ApiContext p1) { return new java.util.HashMap<>(); }
    public static boolean needAuth(com.alibaba.ariver.app.api.App p0, com.alibaba.ariver.resource.api.models.AppModel p1, String p2, String p3) { return false; }
}
