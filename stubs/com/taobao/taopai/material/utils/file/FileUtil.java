// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.utils.file.FileUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.utils.file;

public class FileUtil {
    public FileUtil() { }
    public static boolean isFileExist(java.lang.Object p0) { return false; }
    public static java.lang.Object listFiles(java.lang.Object p0, java.lang.Object p1, boolean p2) { return null; }
    public static java.lang.String readFromFile(java.lang.Object p0) { return null; }
}
