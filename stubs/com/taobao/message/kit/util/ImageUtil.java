// Stand-in for the message SDK class com.taobao.message.kit.util.ImageUtil (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.util;

public class ImageUtil {
    public static boolean convertToJpg(String p0, String p1, boolean p2) { return false; }
    public static String getMimeType(Object p0) { return null; }
    public static String ofConvertJpgPath(String p0) { return null; }

    // The bitmap scaled to width x height; the same bitmap when it already has that size, null for none.
    public static android.graphics.Bitmap getScaledBitmap(android.graphics.Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        if (src.getWidth() == width && src.getHeight() == height) {
            return src;
        }
        return android.graphics.Bitmap.createScaledBitmap(src, width, height, true);
    }
}
