// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class SharedPrefsUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class SharedPrefsUtil {

    public static int getInt(android.content.Context p0, java.lang.String p1, int p2) {
        return p2;
    }
}
