package android.taobao.windvane.jsbridge.utils;

// Stand-in for the WindVane web container class android.taobao.windvane.jsbridge.utils.WVUtils: only what the app calls.
public class WVUtils {
    public static Object getVirtualPath(long p0) { return null; }
    public static long saveBitmapToCache(java.io.File p0) { return 0; }
}
