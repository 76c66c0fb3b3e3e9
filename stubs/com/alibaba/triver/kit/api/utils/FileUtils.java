// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.FileUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class FileUtils {
    public static String apUrlToFilePath(String p0) { return null; }
    public static String filePathToApUrl(String p0, String p1) { return null; }
    public static Object getLocalFilePath(android.content.Context p0, Object p1) { return null; }
    public static void removeFilesInDirectory(Object p0) {}
    public static Object getClientExtendConfig() { return null; }
}
