// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.kernel.common.utils.FileUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.kernel.common.utils;

public class FileUtils {
    public static String read(String p0) { return null; }
    public static String combinePath(String p0, String p1) { return null; }
    public static void delete(Object p0) {}
    public static boolean create(String p0) { return false; }
}
