package util;

import android.text.TextUtils;

import com.alibaba.wireless.plugin.pkg.util.PluginUrlParser;

/** Url helpers of the router's url maps (the same rules as the plugin urls). */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** url with query appended as is ("?" or "&" as needed). */
    public static String appendQuery(String url, String query) {
        return PluginUrlParser.appendQuery(url, query);
    }

    /** url with fragment appended, unless it already has one. */
    public static String appendFragment(String url, String fragment) {
        return PluginUrlParser.appendFragment(url, fragment);
    }

    /**
     * The form two urls are compared in: without scheme, query or fragment, so that
     * "https://h/p?a=1" and "http://h/p" are the same page. "" for an empty url.
     */
    public static String getStandardUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String s = PluginUrlParser.getUrlWithoutSchemaAndQuery(url);
        if (s == null) {
            return "";
        }
        int hash = s.indexOf('#');
        return hash >= 0 ? s.substring(0, hash) : s;
    }
}
