// Stand-in for the DAI on-device computing SDK class FileUtil: only what the app calls.
// It lies in src/main/java because it names the tree's DAIModel.
package com.tmall.android.dai.internal.util;

public class FileUtil {
    public static boolean copy(java.io.File arg0, java.io.File arg1) { return false; }
    public static boolean deleteFile(java.io.File arg0) { return false; }
    public static int getDbSize() { return 0; }
    public static java.util.List<java.io.File> getFileList(java.io.File arg0, String arg1, boolean arg2) { return null; }
    public static java.util.List<java.io.File> unzipCopyToResDir(com.tmall.android.dai.model.DAIModel arg0, java.io.File arg1, Object arg2) { return null; }
    public static java.util.List<java.io.File> unzipFile(java.io.File arg0, java.io.File arg1) { return null; }
}
