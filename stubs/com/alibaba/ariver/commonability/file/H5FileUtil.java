// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.ariver.commonability.file.H5FileUtil: only the members the app calls;
// the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.ariver.commonability.file;

public class H5FileUtil {
    public static boolean copyToFile(Object p0, Object p1) { return false; }
    public static String getFileMD5(String p0) { return null; }
    public static String getFileSHA1(String p0) { return null; }
    public static Object size(String p0) { return null; }
    public static boolean exists(String p0) { return false; }
}
