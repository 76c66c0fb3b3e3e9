// Stand-in for the message SDK class com.taobao.message.kit.util.FileUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them; it works on local files and the app's cache and files directories (the free-space check answers 0).
package com.taobao.message.kit.util;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

public class FileUtil {
    // A zip entry's name cut after its last "../", as the old IM kit's FileUtil does.
    public static String checkEntryName(String p0) { return com.alibaba.mobileim.kit.weex.FileUtil.checkEntryName(p0); }
    /** Copies the file into the media collection (p1) as "<time>.<extension p2>" of type p3 under the folder p4; answers the copy's path, null when it fails. */
    public static String copyFile(String p0, Uri p1, String p2, String p3, String p4) {
        Context context = com.alibaba.wireless.util.AppUtil.getApplication();
        String name = System.currentTimeMillis() + "." + p2;
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, p3);
        values.put(android.provider.MediaStore.MediaColumns.RELATIVE_PATH, p4);
        try {
            Uri target = context.getContentResolver().insert(p1, values);
            if (target == null) return null;
            try (InputStream in = new java.io.FileInputStream(p0);
                 java.io.OutputStream out = context.getContentResolver().openOutputStream(target)) {
                if (out == null) return null;
                copy(in, out);
            }
            return getSaveDirPath() + File.separator + p4 + File.separator + name;
        } catch (java.io.IOException | RuntimeException e) {
            return null;
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
    /** Creates the file (and its folders) at the path; null when it can't. */
    public static File createSDFile(String p0) {
        File file = new File(p0);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try {
            file.createNewFile();
            return file;
        } catch (java.io.IOException e) {
            return null;
        }
    }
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
    /** The app's cache directory (the external one when there is one) joined with the name. */
    public static String getDiskCacheDir(Object p0, String p1) { return getDiskCacheDir((Context) p0, p1); }
    public static String getDiskCacheDir(Application p0, String p1) { return getDiskCacheDir((Context) p0, p1); }
    public static String getDiskCacheDir(Context p0, String p1) {
        File dir = p0.getExternalCacheDir();
        return (dir != null ? dir : p0.getCacheDir()).getAbsolutePath() + File.separator + p1;
    }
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
    /** The image type read from the file's first bytes: "jpg", "png", "gif", "bmp" or "webp"; null when it is none of them or can't be read. */
    public static String getImageType(String p0) {
        byte[] head = new byte[12];
        try (InputStream in = new java.io.FileInputStream(p0)) {
            if (in.read(head) < 12) return null;
        } catch (java.io.IOException e) {
            return null;
        }
        if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) return "jpg";
        if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return "png";
        if (head[0] == 'G' && head[1] == 'I' && head[2] == 'F') return "gif";
        if (head[0] == 'B' && head[1] == 'M') return "bmp";
        if (head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F' && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') return "webp";
        return null;
    }
    /** The shared storage's root, where saved pictures and videos go. */
    public static CharSequence getSaveDirPath() { return android.os.Environment.getExternalStorageDirectory().getAbsolutePath(); }
    /** Whether the directory is there, made with its parents when it was not. */
    public static boolean mkDirsIfNotExists(String p0) { File dir = new File(p0); return dir.isDirectory() || dir.mkdirs(); }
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
    /** The file's text (UTF-8), null when it can't be read. */
    public static String readTextFile(String p0) { byte[] bytes = readFile(p0); return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8); }
    public static boolean saveFile(Object p0, String p1) { return saveFile((InputStream) p0, p1); }
    /** Writes the stream to the path (its folders made); false when it fails. */
    public static boolean saveFile(InputStream p0, String p1) {
        File file = new File(p1);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            copy(p0, out);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
    public static boolean unzip(Object p0, String p1) { return unzip((ZipFile) p0, p1); }
    /** Unpacks every entry into the folder (names cut by checkEntryName); false when one fails. */
    public static boolean unzip(ZipFile p0, String p1) {
        try {
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = p0.entries();
            while (entries.hasMoreElements()) {
                java.util.zip.ZipEntry entry = entries.nextElement();
                File out = new File(p1, checkEntryName(entry.getName()));
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    try (InputStream in = p0.getInputStream(entry)) {
                        if (!saveFile(in, out.getPath())) return false;
                    }
                }
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
    /** Writes the bytes to the path (its folders made). */
    public static void writeFile(String p0, byte[] p1) { saveFile(new java.io.ByteArrayInputStream(p1), p0); }
}
