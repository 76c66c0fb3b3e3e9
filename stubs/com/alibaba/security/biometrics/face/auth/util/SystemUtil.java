// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SystemUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class SystemUtil {

    public static boolean supportNEON() {
        return false;
    }

    public static boolean isDeviceSupported() {
        return false;
    }
}
