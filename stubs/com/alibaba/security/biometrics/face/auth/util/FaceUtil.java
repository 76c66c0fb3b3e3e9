// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class FaceUtil {

    public static java.lang.String generateToken() {
        return null;
    }

    public static java.lang.Object toByteArray(java.lang.String p0) {
        return null;
    }
}
