package android.taobao.windvane.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the WindVane class WVUrlUtil: URL helpers: web URLs, and the parameters of a query.
public class WVUrlUtil {
    /** Whether the URL is one a web view loads itself: http or https. */
    public static boolean isCommonUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    /** The query parameters after the first '?', decoded; empty when there are none. */
    public static Map<String, String> getParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) return map;
        int q = url.indexOf('?');
        if (q < 0) return map;
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(k), Uri.decode(v));
        }
        return map;
    }

    public static String getParamVal(String url, String key) {
        return getParamMap(url).get(key);
    }

    /** The URL with key=value added to its query, before any fragment. */
    public static String addParam(String url, String key, String value) {
        if (url == null || key == null) return url;
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) { fragment = url.substring(hash); url = url.substring(0, hash); }
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value) + fragment;
    }
}
