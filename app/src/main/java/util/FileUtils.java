package util;

import android.text.TextUtils;

import java.io.File;

/** Whether a local path names an existing file or folder. */
public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }
}
