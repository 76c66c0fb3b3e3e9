// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.FileUtils: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.utils;

public class FileUtils {
    public FileUtils() { }
    public static boolean checkExtenExternalStorageMounted() { return false; }
    public java.lang.Object clearTempFiles(java.lang.Object p0) { return null; }
    public static void copyDirectiory(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2) {  }
    public java.lang.Object deleteFile(java.lang.Object p0) { return null; }
    public static boolean isAvaiableSpace() { return false; }
    public java.lang.Object isDirExist(java.lang.Object p0) { return null; }
}
