// Stand-in for the APM SDK class WebPathUtils: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.terminator.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebPathUtils {
    private static final Map<String, Object> STATIC_VALUES = new ConcurrentHashMap<>();

    // The URL without its query and fragment.
    public static String getUrlPath(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int h = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        if (h >= 0 && h < end) {
            end = h;
        }
        return url.substring(0, end);
    }
}
