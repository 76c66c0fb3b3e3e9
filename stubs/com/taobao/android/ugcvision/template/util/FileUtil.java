// Stand-in for the UGC-vision template/effect SDK class com.taobao.android.ugcvision.template.util.FileUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.android.ugcvision.template.util;

public class FileUtil {
    public FileUtil() { }
    public static void copyFile(java.lang.Object p0, java.lang.Object p1) {  }
    public static void deleteRecursive(java.lang.Object p0) {  }
    /** Deletes the file; false when it could not be deleted. */
    public static boolean deleteFile(java.io.File file) { return file != null && file.delete(); }
    public static boolean deleteFile(String path) { return path != null && new java.io.File(path).delete(); }
    /** Unpacks the zip into the existing directory (as the tree's TPFileUtils.unzip does); null when the directory is missing. */
    public static java.io.File unzip(java.io.File zipFile, java.io.File targetDirectory, boolean deleteExist) throws java.io.IOException {
        return com.taobao.taopai.utils.TPFileUtils.unzip(zipFile, targetDirectory, deleteExist);
    }
    public static android.graphics.Bitmap getBitmapFromFile(java.lang.Object p0, int p1, int p2, int p3) { return null; }
    public static java.lang.String getOutputFilePath(android.content.Context p0, java.lang.Object p1, java.lang.Object p2) { return null; }
    public static java.lang.String getOutputFilePath(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) { return null; }
    public static boolean isFileExist(java.lang.Object p0) { return false; }
    public static int readExifInterface(java.lang.Object p0) { return 0; }
    public static void saveBitmapWithPath(android.content.Context p0, android.graphics.Bitmap p1, int p2, java.lang.Object p3) {  }
    public static void saveBitmapWithPath(java.lang.Object p0, android.graphics.Bitmap p1, int p2, java.lang.Object p3) {  }
}
