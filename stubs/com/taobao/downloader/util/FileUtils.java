// Stand-in for the downloader SDK class com.taobao.downloader.util.FileUtils: where the downloader keeps files.
package com.taobao.downloader.util;

import android.content.Context;

import java.io.File;

public class FileUtils {
    /** A directory for the name under the app's files (a store path, not the cache). */
    public static String getStorePath(Context context, String name) {
        return getStorePath(context, name, false);
    }

    /** A directory for the name under the app's files (or cache, when cache is true). */
    public static String getStorePath(Context context, String name, boolean cache) {
        File base = context == null ? new File(System.getProperty("java.io.tmpdir"))
                : cache ? context.getCacheDir() : context.getFilesDir();
        File dir = new File(new File(base, "downloader"), name == null ? "" : name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
