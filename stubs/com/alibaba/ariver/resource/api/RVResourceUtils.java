// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.RVResourceUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class RVResourceUtils {
    public static boolean compareVersion(Object p0, Object p1) { return false; }
    public static boolean compareVersion(Object p0, String p1) { return false; }
}
