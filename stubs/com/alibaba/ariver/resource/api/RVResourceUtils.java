// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.resource.api.RVResourceUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.resource.api;

public class RVResourceUtils {
    public static int compareVersion(Object p0, Object p1) { return 0; }
    public static boolean compareVersion(String p0, String p1) { return false; }
}
