// Stand-in for the mini-app container SDK (ariver) class com.alibaba.ariver.kernel.common.utils.UrlUtils: URL helpers
// over android.net.Uri.
package com.alibaba.ariver.kernel.common.utils;

import android.net.Uri;

public class UrlUtils {
    public static Uri parseUrl(String url) {
        if (url == null || url.isEmpty()) return null;
        try {
            return Uri.parse(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The part after '#', or null. */
    public static String getHash(String url) {
        if (url == null) return null;
        int i = url.indexOf('#');
        return i < 0 ? null : url.substring(i + 1);
    }

    /** A relative URL resolved against a base URL (an absolute one is answered as it is). */
    public static String mergeUrl(String base, String relative) {
        if (relative == null || relative.isEmpty()) return base;
        if (base == null || base.isEmpty() || relative.contains("://")) return relative;
        try {
            return java.net.URI.create(base).resolve(relative).toString();
        } catch (RuntimeException e) {
            return relative;
        }
    }
}
