// Stand-in for the TaoRecorder SDK class com.taobao.taorecorder.util.MediaFileUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taorecorder.util;

public class MediaFileUtils {
    public MediaFileUtils() { }
    public static boolean checkSDCardAvailable() { return false; }
    public static java.lang.Object savePhotoToSDCard(android.graphics.Bitmap p0, java.lang.Object p1, java.lang.Object p2) { return null; }
}
