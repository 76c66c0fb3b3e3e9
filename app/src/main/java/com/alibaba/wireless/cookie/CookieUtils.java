package com.alibaba.wireless.cookie;

import com.alibaba.wireless.util.timestamp.TimeStampManager;

/**
 * Helpers for writing a {@link Cookie} into the WebView cookie store.
 */
public class CookieUtils {

    /**
     * The URL that CookieManager.setCookie takes for the cookie's domain: a leading dot is
     * dropped and "http://" put in front, e.g. ".example.com" gives "http://example.com".
     */
    public static String getHttpDomin(Cookie cookie) {
        String domain = cookie.domain == null ? "" : cookie.domain;
        if (domain.startsWith("http://") || domain.startsWith("https://")) {
            return domain;
        }
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return "http://" + domain;
    }

    /**
     * The expiry was counted from the device clock; it is moved by the gap between the server
     * clock and the device clock, so the Expires attribute holds in server time. A cookie without
     * an expiry (0) is left as it is.
     */
    public static void adjustExpiresTime(Cookie cookie) {
        if (cookie.expires <= 0) {
            return;
        }
        cookie.expires += TimeStampManager.getServerTime() - System.currentTimeMillis();
    }
}
