/*
 * Remembers, in a process-wide LRU cache of 50 entries, which local path stands for a network URL.
 * get returns that path, or returns its input unchanged when the input is empty, not a network URL
 * or not cached.
 */
package com.taobao.message.chat.component.expression.oldwangxin.upload.upload;

import androidx.collection.LruCache;
import android.text.TextUtils;
import android.webkit.URLUtil;

public class TribeFtsproxyCache {
    private static LruCache<String, String> map;
    static {
        map = new LruCache<String, String>(50);
    }

    public static void put(String server, String local) {
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(local)) {
            return;
        }
        // Only a network-URL key paired with a non-network value is stored; any other pair is
        // dropped without notice.
        if (URLUtil.isNetworkUrl(server) && !URLUtil.isNetworkUrl(local)) {
            map.put(server, local);
        }
        return;
    }

    public static String get(String server) {
        if (TextUtils.isEmpty(server) || !URLUtil.isNetworkUrl(server)) {
            return server;
        }
        String local = map.get(server);
        if (TextUtils.isEmpty(local)) {
            return server; // 找不到本地地址时返回原地址
        }
        return local;
    }
}
