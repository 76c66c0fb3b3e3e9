// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.filecache.MaterialFileHelper: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.filecache;

public class MaterialFileHelper {
    public MaterialFileHelper() { }
    public static java.lang.String getCacheFilePath(java.lang.Object p0, int p1, java.lang.Object p2) { return null; }
    public static boolean isCacheExist(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) { return false; }
}
