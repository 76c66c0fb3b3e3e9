// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class AuthUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.common;

public class AuthUtil {

    public static java.lang.String getStackTrace(java.lang.Throwable p0, java.lang.String p1) {
        return null;
    }
}
