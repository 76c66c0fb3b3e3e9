// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.RVLogger: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class RVLogger {
    public static void d(String p0, String p1) {}
    public static void e(String p0, String p1, Exception p2) {}
    public static void w(String p0, String p1) {}
    public static void w(String p0) {}
    public static String makeLogTag(String p0) { return null; }
    public static void e(String p0, Exception p1) {}
    public static void e(String p0, String p1) {}
    public static void e(String p0, Throwable p1) {}
    public static void w(String p0, String p1, Throwable p2) {}
    public static void e(String p0, String p1, Throwable p2) {}
    public static void e(String p0, String p1, InterruptedException p2) {}
    public static void e(String p0) {}
    public static void w(String p0, String p1, Exception p2) {}
    public static void printPerformanceLog(String p0, String p1) {}
    public static void e(String p0, String p1, Object p2) {}
    public static void e(String p0, Object p1) {}
    public static void d(String p0) {}
    public static void debug(String p0, String p1) {}
    public static void e(Object p0, String p1) {}
    public static void e(Object p0, Throwable p1) {}
    public interface Proxy {
        default void d(String p0, String p1) {}
        default void w(String p0, String p1, Throwable p2) {}
        default void e(String p0, String p1, Throwable p2) {}
        default void debug(String p0, String p1) {}
    }
}
