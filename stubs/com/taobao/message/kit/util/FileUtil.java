// Stand-in for the message SDK class com.taobao.message.kit.util.FileUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FileUtil {
    public static String checkEntryName(String p0) { return null; }
    public static String copyFile(String p0, Uri p1, String p2, String p3, String p4) { return null; }
    public static File createSDFile(String p0) { return null; }
    /** Deletes the file or the directory with all it holds; answers how many entries were deleted. */
    public static int deleteFile(String path) {
        return path == null ? 0 : deleteTree(new File(path));
    }

    private static int deleteTree(File file) {
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += deleteTree(child);
            }
        }
        if (file.delete()) {
            count++;
        }
        return count;
    }
    public static String getDiskCacheDir(Object p0, String p1) { return null; }
    public static String getDiskCacheDir(Application p0, String p1) { return null; }
    public static String getDiskCacheDir(Context p0, String p1) { return null; }
    /** The app's files directory (the external one when there is one) joined with the name, as the kit's files are kept. */
    public static String getDiskFileDir(Object context, String name) {
        if (!(context instanceof Context)) {
            return null;
        }
        File dir = ((Context) context).getExternalFilesDir(null);
        return (dir != null ? dir : ((Context) context).getFilesDir()).getAbsolutePath() + File.separator + name;
    }
    public static long getFreeMSpace(Object p0) { return 0L; }
    public static long getFreeMSpace(File p0) { return 0L; }
    public static String getImageType(String p0) { return null; }
    public static CharSequence getSaveDirPath() { return null; }
    public static boolean mkDirsIfNotExists(String p0) { return false; }
    /** The whole content of the file at the path, or null when it is missing or can't be read. */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }
    public static String readTextFile(String p0) { return null; }
    public static boolean saveFile(Object p0, String p1) { return false; }
    public static boolean saveFile(InputStream p0, String p1) { return false; }
    public static boolean unzip(Object p0, String p1) { return false; }
    public static boolean unzip(ZipFile p0, String p1) { return false; }
    public static void writeFile(String p0, byte[] p1) { }
}
