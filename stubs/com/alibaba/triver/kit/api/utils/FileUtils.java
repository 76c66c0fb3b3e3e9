// Stand-in for the mini-app container SDK (ariver/triver) class com.alibaba.triver.kit.api.utils.FileUtils: only the members the app calls;
// a local file's path and its mini-app url ("https://resource/<path, base64url>.<type>") turn into one another, and a directory's files are removed; the engine itself is not here (see stubs/MINIAPP.md).
package com.alibaba.triver.kit.api.utils;

public class FileUtils {
    private static final String AP_PREFIX = "https://resource/";
    // The local path of a mini-app url; any other text comes back as it is.
    public static String apUrlToFilePath(String p0) {
        if (p0 == null || !p0.startsWith(AP_PREFIX)) return p0;
        String id = p0.substring(AP_PREFIX.length());
        int dot = id.lastIndexOf('.');
        try {
            return new String(android.util.Base64.decode(dot < 0 ? id : id.substring(0, dot), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING), java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    // The mini-app url of a local file of the given type ("image", "audio", "video").
    public static String filePathToApUrl(String p0, String p1) {
        if (p0 == null) return null;
        return AP_PREFIX + android.util.Base64.encodeToString(p0.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING) + "." + p1;
    }
    /** The app's own directory of the given name (under its files directory); it is not created here. */
    public static java.io.File getLocalFilePath(android.content.Context context, String dirName) { return new java.io.File(context.getFilesDir(), dirName); }
    /** Deletes what the directory (a File or a path) holds, sub-directories too; the directory itself stays. */
    public static void removeFilesInDirectory(Object p0) {
        if (p0 == null) return;
        java.io.File[] children = (p0 instanceof java.io.File ? (java.io.File) p0 : new java.io.File(p0.toString())).listFiles();
        if (children == null) return;
        for (java.io.File child : children) {
            if (child.isDirectory()) removeFilesInDirectory(child);
            child.delete();
        }
    }
    public static String getClientExtendConfig() { return null; }
}
