// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BiometricsHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BiometricsHelper {

    public java.lang.Object init() {
        return null;
    }

    public java.lang.Object getModule(java.lang.Class p0) {
        return null;
    }

    public java.lang.Object resume(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object pause(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object release(java.lang.Object p0) {
        return null;
    }

    public java.lang.Object clear() {
        return null;
    }
}
