// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.RVKernelUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class RVKernelUtils {
    public static boolean isDebug() { return false; }
    public static String getClientVersion() { return null; }
}
