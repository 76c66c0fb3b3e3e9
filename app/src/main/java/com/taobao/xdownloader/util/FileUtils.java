/*
 * Reports the bytes available to the app on the file system that holds the given path, using
 * StatFs.
 */
package com.taobao.xdownloader.util;

import android.os.StatFs;

public class FileUtils {

    public static long getFreeSpaceBytes(String diskPath) {
        StatFs fileSystem = new StatFs(diskPath);
        return fileSystem.getAvailableBytes();
    }

}
