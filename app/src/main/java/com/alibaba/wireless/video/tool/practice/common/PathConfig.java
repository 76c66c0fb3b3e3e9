/*
 * Builds paths under the app's external cache and files directories. Output paths get a
 * millisecond timestamp, so two calls in the same millisecond give the same file name.
 */
package com.alibaba.wireless.video.tool.practice.common;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.tool.practice.common.utils.FileUtils;

import java.io.File;

public class PathConfig {
    /**
     * Returns false both when the directory already exists and when mkdirs fails, so false alone
     * does not mean the directory is missing.
     */
    private static boolean createDirIfNeed(String dstDir) {
        boolean success = false;
        if (!FileUtils.isFileExist(dstDir)) {
            File fileTarget = new File(dstDir);
            success = fileTarget.mkdirs();
        }
        return success;
    }

    public static String getVideoOutputPath() {
        // Example: a cache dir of /x/cache and a time of 1000 give
        // /x/cache/DemoVideoOutput_1000.mp4.
        return getBaseCacheDirPath() + File.separator + "DemoVideoOutput_" + System.currentTimeMillis() + ".mp4";
    }

    public static String getImageOutputPath() {
        return getBaseCacheDirPath() + File.separator + "DemoImageOutput_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getBaseCacheDirPath() {
        return AppUtil.getApplication().getExternalCacheDir().getAbsolutePath();
    }

    public static String getBaseFileDirPath() {
        return AppUtil.getApplication().getExternalFilesDir(null).getAbsolutePath();
    }
}
