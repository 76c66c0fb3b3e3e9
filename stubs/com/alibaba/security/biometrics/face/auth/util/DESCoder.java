// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class DESCoder: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class DESCoder {

    public static java.lang.Object initKey(java.lang.String p0) {
        return null;
    }

    public static java.lang.Object encrypt(byte[] p0, java.lang.Object p1) {
        return null;
    }
}
