// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FileUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class FileUtil {

    public static boolean checkDir(java.lang.String p0, boolean p1) {
        return false;
    }

    public static boolean exists(java.lang.String p0) {
        return false;
    }

    public static java.lang.Boolean writeToFile(java.io.InputStream p0, java.lang.String p1) {
        return null;
    }
}
