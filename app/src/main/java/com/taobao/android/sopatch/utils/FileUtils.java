/*
 * Small file helpers: taking the last segment of a slash-separated path, and replacing a target
 * file by renaming a temporary file onto it.
 */
package com.taobao.android.sopatch.utils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;

import java.io.File;

public class FileUtils {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public static String getFileName(String path) {
        int index = path.lastIndexOf("/");
        // 防越界
        if(index == -1 || path.length() <= index + 1) {
            return path;
        }
        return path.substring(index + 1);
    }

    public static void moveFile2Target(File tmpFile, File targetFile) {
        try {
            if(targetFile.exists()) {
                targetFile.delete();
            }
            tmpFile.renameTo(targetFile);
        }catch (Throwable e) {
            Logger.printThrowable(e);
        }
    }
}
