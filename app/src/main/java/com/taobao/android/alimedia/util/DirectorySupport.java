/*
 * Picks a cache directory for a relative path, preferring one where that path already exists. It
 * checks the external cache dirs in order, then the internal cache dir; if neither has it, it
 * builds the path under the first external cache dir, or under the internal one when there is no
 * external dir. Only File objects are built; nothing is created on disk.
 */
package com.taobao.android.alimedia.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

public class DirectorySupport {

    public static File findCachePath(Context context, String targetPath) {
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        File internalDir = context.getCacheDir();

        //找机身外部存储文件，优先级最高
        File selectedDir = findExistingPath(externalCacheDirs, targetPath);
        if (selectedDir != null) {
            return selectedDir;
        }

        //找机身内部存储文件，优先级第二
        selectedDir = findExistingPath(internalDir, targetPath);
        if (selectedDir != null) {
            return selectedDir;
        }

        //最后在外部存储和内部存储中，优先选择外部存储
        if (externalCacheDirs != null && externalCacheDirs.length > 0) {
            return new File(externalCacheDirs[0], targetPath);
        }

        return new File(internalDir, targetPath);
    }

    /**
     * Returns the first directory in array order whose subpath exists, and null for a null array
     * or when nothing matches.
     */
    public static File findExistingPath(File[] fileDirs, String path) {
        if (fileDirs == null){
            return null;
        }
        for (File fileDir : fileDirs) {
            File targetDir = new File(fileDir, path);
            if (targetDir.exists()) {
                return targetDir;
            }
        }
        return null;
    }

    /**
     * Single-directory form: returns the subpath when it exists, otherwise null.
     */
    public static File findExistingPath(File fileDir, String path) {
        File targetDir = new File(fileDir, path);
        if (targetDir.exists()) {
            return targetDir;
        }
        return null;
    }
}
