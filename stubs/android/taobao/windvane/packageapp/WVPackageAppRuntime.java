package android.taobao.windvane.packageapp;

// Stand-in for the WindVane web container class android.taobao.windvane.packageapp.WVPackageAppRuntime: only what the app calls.
public class WVPackageAppRuntime {
    public static android.taobao.windvane.packageapp.zipapp.ZCacheResourceResponse getTelvoTecResourceResponse(String p0) { return null; }
    public static Object getTelvoTecResourceResponse(String p0, Object p1) { return null; }
    public static android.webkit.WebResourceResponse makeComboRes(String p0, android.taobao.windvane.packageapp.zipapp.utils.ComboInfo p1, java.util.Map p2) { return null; }
}
