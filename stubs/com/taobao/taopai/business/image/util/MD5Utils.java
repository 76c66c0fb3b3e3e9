// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.MD5Utils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util;

public class MD5Utils {
    public MD5Utils() { }
    public static java.lang.Object encrypt(java.lang.Object p0) { return null; }
    public static long md5sum(java.lang.Object p0) { return 0L; }
}
