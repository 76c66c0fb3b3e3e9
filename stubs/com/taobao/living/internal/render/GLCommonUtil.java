// Stand-in for the class com.taobao.living.internal.render.GLCommonUtil of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.internal.render;

public class GLCommonUtil {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public GLCommonUtil() {
    }

    public static void deleteGLTexture(int p0) {
    }
}
