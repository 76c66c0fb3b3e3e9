// Stand-in for the Taopai short-video SDK class com.taobao.taopai.material.filecache.PathConfig: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.material.filecache;

public class PathConfig {
    public PathConfig() { }
    public static java.lang.Object getCloudRenderPath(android.content.Context p0) { return null; }
    public static java.lang.Object getMaterialFileCachePath(java.lang.Object p0, java.lang.Object p1) { return null; }
    public static java.lang.Object getMaterialResponseCachePath() { return null; }
}
