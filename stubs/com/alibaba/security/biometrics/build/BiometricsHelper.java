// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class BiometricsHelper: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class BiometricsHelper {

    public static void init() {
        
    }

    public static java.lang.Object getModule(java.lang.Class p0) {
        return null;
    }

    public static void resume(java.lang.Object p0) {
        
    }

    public static void pause(java.lang.Object p0) {
        
    }

    public static void release(java.lang.Object p0) {
        
    }

    public static void clear() {
        
    }
}
