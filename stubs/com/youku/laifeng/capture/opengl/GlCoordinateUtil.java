// Stand-in for the class com.youku.laifeng.capture.opengl.GlCoordinateUtil of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.opengl;

public class GlCoordinateUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public GlCoordinateUtil() {
    }

    public static float[] createIdentityMtx() {
        return null;
    }

    public static java.nio.FloatBuffer createSquareVtx() {
        return null;
    }
}
