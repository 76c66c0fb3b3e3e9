// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.StatusBarUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class StatusBarUtils {
    public static void changeStyle(android.app.Activity p0, boolean p1) {}
    public static void changeStyle(Object p0, boolean p1) {}
}
