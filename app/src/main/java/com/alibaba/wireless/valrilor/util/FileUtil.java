/*
 * Reports whether a file or directory exists at a path, returning false instead of throwing when
 * the path is null or the check fails.
 */
package com.alibaba.wireless.valrilor.util;

import java.io.File;

public class FileUtil {
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
