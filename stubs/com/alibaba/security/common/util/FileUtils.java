// Stand-in for the security client SDK (com.alibaba.security) class FileUtils: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.common.util;

public class FileUtils {

    public static boolean isDirExist(java.lang.String p0) {
        return false;
    }

    public static boolean createDir(java.lang.String p0) {
        return false;
    }
}
