package android.taobao.windvane;

// Stand-in for the WindVane web container class android.taobao.windvane.WVCookieManager: only what the app calls.
public class WVCookieManager {
    /** The cookies the system cookie store has for the URL; null when none or it cannot be read. */
    public static String getCookie(String url) {
        if (url == null) return null;
        try {
            return android.webkit.CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
