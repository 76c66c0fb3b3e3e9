// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class WindowUtil: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth.util;

public class WindowUtil {

    public static void setSystemUiVisible(android.view.View p0, boolean p1) {
        
    }
}
