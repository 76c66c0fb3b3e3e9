// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.InternationalUtil: only the members the app calls;
// getString gives the text of a string resource id from the given context or the running application (the engine itself is not here, see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class InternationalUtil {
    public static String getString(int p0) { return com.alibaba.wireless.util.AppUtil.getApplication().getString(p0); }
    public static String getString(android.content.Context p0, int p1) { return p0.getString(p1); }
    public static String getString(com.alibaba.ariver.engine.api.bridge.model.ApiContext p0, int p1) { return getString(p1); }
    public static String getString(com.alibaba.ariver.app.api.Page p0, int p1) { return getString(p1); }
    public static String getString(Integer p0) { return getString(p0.intValue()); }
    public static String getString(android.app.Activity p0, int p1) { return p0.getString(p1); }
}
