// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceAuthManager: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.face.auth;

public class FaceAuthManager {

    public static void release() {
        
    }

    public static com.alibaba.security.biometrics.face.auth.FaceAuthManager getInstance() {
        return null;
    }

    public static java.lang.String defaultTheme;

    public java.lang.Object init(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object validateTheme(java.lang.String p0) {
        return null;
    }
}
