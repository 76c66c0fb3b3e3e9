/*
 * Checks stored patch files against their descriptions. One check compares a stored .so's
 * existence and exact length; others compare MD5 for a stored .so or a whole patch file. Each
 * check returns false for null input instead of throwing.
 */
package com.taobao.android.sopatch.utils;

import android.text.TextUtils;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatch;
import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.storage.FileStorageProxy;

import java.io.File;

public class SoPatchUtils {
    static {
        Dog.watch(226, "com.taobao.android:sopatch");
    }

    public static boolean checkSoPatchFileExist(SoPatchSoText soPatchInfo) {
        boolean result = false;
        if (soPatchInfo == null) {
            return result;
        }
        File file = FileStorageProxy.getSoFile(soPatchInfo);
        try {
            // Only existence and size are compared here, so a file of the right length with other
            // content passes; checkSoPatchValid compares content by hash.
            if (file != null && file.exists() && file.isFile() && file.length() == soPatchInfo.size()) {
                result = true;
            }
        } catch (Throwable e) {
            Logger.printThrowable(e);
        }
        return result;
    }

    public static boolean checkSoPatchValid(SoPatchSoText soPatchInfo) {
        boolean result = false;
        if (soPatchInfo == null) {
            return result;
        }
        File file = FileStorageProxy.getSoFile(soPatchInfo);
        if(file == null) {
            return result;
        }
        String md5 = MD5Utils.getFileMD5(file);
        // getFileMD5 gives null for a missing or empty file, and TextUtils.equals treats two nulls
        // as equal, so such a file matches only if the expected md5 is also null.
        result = TextUtils.equals(soPatchInfo.md5(), md5);
        return result;
    }

    public static boolean isPatchValid(SoPatch patch) {
        if (patch == null) {
            return false;
        }
        return isFileValid(patch);
    }

    private static boolean isFileValid(SoPatch soPatch) {
        if (soPatch == null) {
            return false;
        }
        // patchFilePath is used as a plain path, and the same null-on-missing rule applies.
        String fileMd5 = MD5Utils.getFileMD5(new File(soPatch.patchFilePath()));
        return TextUtils.equals(fileMd5, soPatch.md5());
    }
}
