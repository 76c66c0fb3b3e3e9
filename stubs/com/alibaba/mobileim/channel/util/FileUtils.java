// Stand-in for the IM SDK class FileUtils (com.alibaba.mobileim.channel.util.FileUtils): the channel's file helpers: copy, delete a folder, and the size and clearing of the application's cache folder (answered on the callback: onSuccess with the size in bytes as a Long, or onSuccess() once cleared).
package com.alibaba.mobileim.channel.util;

import android.app.Application;
import java.io.File;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class FileUtils {
    private FileUtils() {
    }

    public static boolean copyFile(File from, File to) {
        return com.alibaba.wxlib.util.WXFileTools.copyFile(from, to);
    }

    /** Deletes a folder with all it holds (or a file). */
    public static boolean deleteDir(File dir) {
        return com.alibaba.wxlib.util.WXFileTools.deleteFile(dir);
    }

    private static File cacheDir() {
        try {
            Class<?> at = Class.forName("android.app.ActivityThread");
            Application app = (Application) at.getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getCacheDir();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                total += sizeOf(c);
            }
        }
        return total;
    }

    public static void getCacheSize(IWxCallback callback) {
        File dir = cacheDir();
        if (dir == null) {
            callback.onError(-1, "no application");
            return;
        }
        callback.onSuccess(Long.valueOf(sizeOf(dir)));
    }

    public static void clearCache(IWxCallback callback) {
        File dir = cacheDir();
        if (dir == null) {
            callback.onError(-1, "no application");
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteDir(c);
            }
        }
        callback.onSuccess();
    }
}
