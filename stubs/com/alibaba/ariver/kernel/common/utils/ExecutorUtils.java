// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.ExecutorUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class ExecutorUtils {
    public static Object runOnMain(Object p0) { return null; }
    public static Object runOnMain(Object p0, int p1) { return null; }
    public static boolean isMainThread() { return false; }
    public static void removeOnMain(Runnable p0) {}
    public static void runOnMain(Runnable p0, int p1) {}
    public static void runOnMain(Runnable p0) {}
    public static Object execute(com.alibaba.ariver.kernel.common.service.executor.ExecutorType p0, Object p1) { return null; }
    public static Object runNotOnMain(com.alibaba.ariver.kernel.common.service.executor.ExecutorType p0, Object p1) { return null; }
}
