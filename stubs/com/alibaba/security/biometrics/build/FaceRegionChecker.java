// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceRegionChecker: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.alibaba.security.biometrics.build;

public class FaceRegionChecker {

    public static boolean isFaceInRegion(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, float p3, float p4, float p5, float p6) {
        return false;
    }
}
