// Stand-in for the class com.taobao.living.internal.render.GLCoordinateUtil of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class GLCoordinateUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public GLCoordinateUtil() {
    }

    public static java.nio.FloatBuffer createSquareVtx() {
        return null;
    }
}
