// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.edit.crop.util.BitmapLoadUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.edit.crop.util;

public class BitmapLoadUtils {
    public BitmapLoadUtils() { }
    public static int calculateInSampleSize(android.graphics.BitmapFactory.Options p0, java.lang.Object p1, java.lang.Object p2) { return 0; }
    public static boolean saveBitmapToFile(android.graphics.Bitmap p0, java.lang.Object p1, boolean p2) { return false; }
}
