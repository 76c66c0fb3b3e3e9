/*
 * Holds rendered HTML per page key in a process-wide map behind a lazily created singleton.
 * Writers store under a key they already computed. Readers pass a full URL, which is turned into a
 * key by dropping the scheme and query and appending the page pid.
 */
package com.taobao.pha.core.nsr;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.utils.CommonUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NSRCacheManager {

    private static volatile NSRCacheManager sInstance;

    /**
     * Static and concurrent, so every caller on any thread shares one cache; a null html makes put
     * throw.
     */
    private static final Map<String, String> mCache = new ConcurrentHashMap<>();

    public static NSRCacheManager getInstance() {
        // Double-checked locking; the volatile field keeps a half-built instance from being seen.
        if (sInstance == null) {
            synchronized (NSRCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new NSRCacheManager();
                }
            }
        }
        return sInstance;
    }

    public void putToCache(String url, String html) {
        if (!TextUtils.isEmpty(url)) {
            mCache.put(url, html);
        }
    }

    public String getFromCache(String url) {
        String key = getUrlKey(Uri.parse(url));
        if (!TextUtils.isEmpty(key) && mCache.containsKey(key)) {
            return mCache.get(key);
        }
        return null;
    }

    private String getUrlKey(Uri uri) {
        // Opaque URIs such as "mailto:a" get no key, so getFromCache returns null for them.
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        String pid = CommonUtils.getPagePid(uri);
        Uri.Builder builder = uri.buildUpon()
                .clearQuery()
                .scheme("");
        if (!TextUtils.isEmpty(pid)) {
            builder.appendPath(pid);
        }
        String key = builder.toString();
        if (key.startsWith("://")) {
            return key.substring("://".length());
        }
        return key;
    }

}
