// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.LangResourceUtil: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class LangResourceUtil {
    public static String getString(int p0) { return null; }
    public static String getString(Object p0, int p1) { return null; }
}
