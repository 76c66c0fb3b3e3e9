// Stand-in for the QuPai recorder SDK class com.duanqu.qupai.utils.MediaFileUtils: written from the app's call sites; a device/engine part answers "absent".
package com.duanqu.qupai.utils;

public class MediaFileUtils {
    public MediaFileUtils() { }
    public static int getDuration(android.content.Context p0, java.lang.Object p1) { return 0; }
}
