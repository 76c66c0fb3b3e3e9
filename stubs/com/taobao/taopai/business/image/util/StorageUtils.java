// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.image.util.StorageUtils: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.image.util;

public class StorageUtils {
    public StorageUtils() { }
    public static java.lang.Object getCacheDirectory(android.content.Context p0) { return null; }
}
