// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.InternationalUtil: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class InternationalUtil {
    public static String getString(int p0) { return null; }
    public static String getString(android.content.Context p0, int p1) { return null; }
    public static String getString(com.alibaba.ariver.engine.api.bridge.model.ApiContext p0, int p1) { return null; }
    public static String getString(com.alibaba.ariver.app.api.Page p0, int p1) { return null; }
    public static String getString(Integer p0) { return null; }
    public static String getString(android.app.Activity p0, int p1) { return null; }
}
