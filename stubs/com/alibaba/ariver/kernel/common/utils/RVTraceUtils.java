// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.RVTraceUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class RVTraceUtils {
    public static void traceBeginSection(String p0) {}
    public static void traceEndSection(String p0) {}
}
