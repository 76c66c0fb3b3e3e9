// Stand-in for the class com.taobao.living.utils.ImageUtils of the live push SDK (com.taobao.living): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.living.utils;

public class ImageUtils {
    private static final java.util.Map<String, Object> S_VALUES = new java.util.concurrent.ConcurrentHashMap<>();

    public ImageUtils() {
    }

    public static byte[] getDataFromImage(android.media.Image p0, int p1) {
        return null;
    }
}
