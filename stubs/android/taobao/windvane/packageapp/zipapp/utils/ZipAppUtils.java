package android.taobao.windvane.packageapp.zipapp.utils;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils: only what the app calls.
public class ZipAppUtils {
    public static Object getStreamByUrl(String p0) { return null; }
    public static Object getStreamByUrl(String p0, String p1) { return null; }
}
