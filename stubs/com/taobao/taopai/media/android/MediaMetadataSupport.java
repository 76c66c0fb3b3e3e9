// Stand-in for the Taopai short-video SDK class com.taobao.taopai.media.android.MediaMetadataSupport: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.media.android;

public class MediaMetadataSupport {
    public MediaMetadataSupport() { }
    public static long getDurationMillis(java.lang.Object p0) { return 0L; }
    public static long getDurationMillis(java.lang.Object p0, int p1) { return 0L; }
    public java.lang.Object getDurationMillis(java.lang.Object p0, long p1) { return null; }
    public static int getHeight(java.lang.Object p0, int p1) { return 0; }
    public static android.media.MediaFormat getMediaFormat(java.lang.Object p0) { return null; }
    public static int getWidth(java.lang.Object p0, int p1) { return 0; }
}
