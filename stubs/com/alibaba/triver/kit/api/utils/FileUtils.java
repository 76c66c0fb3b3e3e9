// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.FileUtils: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class FileUtils {
    public static String apUrlToFilePath(String p0) { return null; }
    public static String filePathToApUrl(String p0, String p1) { return null; }
    /** The app's own directory of the given name (under its files directory); it is not created here. */
    public static java.io.File getLocalFilePath(android.content.Context context, String dirName) { return new java.io.File(context.getFilesDir(), dirName); }
    public static void removeFilesInDirectory(Object p0) {}
    public static String getClientExtendConfig() { return null; }
}
