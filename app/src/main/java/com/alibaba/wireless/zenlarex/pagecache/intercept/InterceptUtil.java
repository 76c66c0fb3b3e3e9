package com.alibaba.wireless.zenlarex.pagecache.intercept;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the page URL that set off each interceptor, for interceptors that hold no URL of their
 * own. An interceptor that is no longer used drops out with its entry.
 */
final class InterceptUtil {
    private static final Map<IResourceIntercept, String> INTERCEPT_URLS = new WeakHashMap<>();

    private InterceptUtil() {
    }

    static void setInterceptUrl(IResourceIntercept intercept, String url) {
        synchronized (INTERCEPT_URLS) {
            INTERCEPT_URLS.put(intercept, url);
        }
    }
}
