// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.filecache.PathConfig: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.filecache;

public class PathConfig {
    public PathConfig() { }
    public static String getCloudRenderPath(android.content.Context p0) { return null; }
    public static String getMaterialFileCachePath(String p0, int p1) { return null; }
    public static String getMaterialResponseCachePath() { return null; }
}
