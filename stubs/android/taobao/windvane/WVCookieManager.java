package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.WVCookieManager: only what the app calls.
public class WVCookieManager {
    public static String getCookie(String p0) { return null; }
}
