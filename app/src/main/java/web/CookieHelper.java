package web;

import android.text.TextUtils;
import android.webkit.CookieManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** The web cookies the app holds for an url, by name; empty when there are none. */
public final class CookieHelper {
    private CookieHelper() {
    }

    public static Map<String, String> getCookies(String url) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        String header;
        try {
            header = CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return map;
        }
        if (TextUtils.isEmpty(header)) {
            return map;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return map;
    }
}
