// Stand-in for the class com.youku.laifeng.capture.opengl.GlCommonUtil of the Laifeng live capture SDK (com.youku.laifeng): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.laifeng.capture.opengl;

public class GlCommonUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public GlCommonUtil() {
    }

    public static int createOESTextureId() {
        return 0;
    }

    public static void deleteGLTexture(int p0) {
    }
}
