// Stand-in for the Taopai short-video SDK class com.taobao.taopai.camera.utils.ImageUtil: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.camera.utils;

public class ImageUtil {
    public ImageUtil() { }
    public static android.graphics.Bitmap imageToBitmap(android.media.Image p0, int p1) { return null; }
    public static android.graphics.Bitmap nv21ToBitmap(android.content.Context p0, java.lang.Object p1, int p2, int p3, int p4) { return null; }
}
