package cookie;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Sets up the WebView cookie store at launch, so later reads of the session cookies find it ready.
 */
public final class CookieInitializer {

    private CookieInitializer() {
    }

    /**
     * Creates the cookie store and lets it accept cookies. When the WebView backend is unavailable
     * the store cannot be created and nothing is set.
     */
    public static void init(Context context) {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        } catch (Exception e) {
            // no WebView backend on this device; cookies stay unavailable
        }
    }
}
