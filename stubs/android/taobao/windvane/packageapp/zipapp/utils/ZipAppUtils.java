package android.taobao.windvane.packageapp.zipapp.utils;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.zipapp.utils.ZipAppUtils: reads the text of a URL from the installed offline packages; none is installed here, so it is absent (null).
public class ZipAppUtils {
    public static String getStreamByUrl(String url) { return null; }
    public static String getStreamByUrl(String appName, String url) { return null; }
}
