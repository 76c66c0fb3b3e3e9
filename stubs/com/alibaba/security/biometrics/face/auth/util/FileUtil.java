// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FileUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class FileUtil {

    public java.lang.Object writeFile(java.io.File p0, java.lang.String p1, boolean p2) {
        return null;
    }

    public static boolean save(java.io.File p0, byte[] p1) {
        return false;
    }

    public static java.lang.Object getAssetsData(android.content.Context p0, java.lang.String p1) {
        return null;
    }
}
