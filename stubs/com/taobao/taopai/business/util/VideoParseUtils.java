// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.util.VideoParseUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.util;

public class VideoParseUtils {
    public VideoParseUtils() { }
    public static void getVideoInfo(java.lang.Object p0) {  }
}
