// Stand-in for the app-update SDK class UpdateUtils: where downloads go, what kind of file a URL
// names, and the free space there.
package com.alibaba.android.update;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public class UpdateUtils {

    private static final String PREFERENCES = "update_preference";

    public static String getDownloadDirectory(Context context) {
        File dir = context.getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "update");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static String path(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(java.util.Locale.US);
    }

    public static boolean isApk(String url) {
        return path(url).endsWith(".apk");
    }

    public static boolean isPatch(String url) {
        String p = path(url);
        return p.endsWith(".patch") || p.endsWith(".diff");
    }

    /** Forgets the download that was recorded (url, patch, md5, file). */
    public static void reset(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Free bytes on the data partition. */
    public static long getDownloadAvailableSize() {
        try {
            StatFs stat = new StatFs(android.os.Environment.getDataDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
