/*
 * Key-value string storage for PHA pages, backed by an AVFS SQLite cache whose module name is
 * derived from the page origin, so every URL with the same scheme, host and port shares one store.
 * Each read or write also checks the storage switch from the PHA config provider at call time, so
 * turning it off takes effect without rebuilding the object.
 */
package com.alibaba.wireless.zenlarex.pha.storage;

import android.net.Uri;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.utils.CommonUtils;

public class TBStorage implements IStorage {
    private IAVFSCache cache = null;

    public TBStorage(Uri uri) {
        String moduleName = encode(uri);
        AVFSCache moduleCache = AVFSCacheManager.getInstance().cacheForModule(moduleName);
        // If no module cache is available, cache stays null and every operation returns null or
        // false.
        if (moduleCache != null) {
            cache = moduleCache.getSQLiteCache(true);
        }
    }

    /**
     * 获取存储恢复的key
     */
    public static String encode(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        if (host == null) {
            host = "";
        }
        if (scheme == null) {
            scheme = "";
        }
        // Scheme and host are lower-cased and the path, query and fragment are ignored; an http
        // URL with no explicit port gets 80 and https gets 443, so an https URL on host h becomes
        // https/h/443 before hashing. Other schemes without a port keep -1.
        scheme = scheme.toLowerCase();
        host = host.toLowerCase();
        //to lowercase
        if (port == -1) {
            if ("http".equals(scheme)) {
                port = 80;
            } else if ("https".equals(scheme)) {
                port = 443;
            }
        }
        String tmpKey = String.format("%s/%s/%s", scheme, host, port);
        return "pha" + CommonUtils.MD5(tmpKey);
    }

    @Override
    public String getItem(String key) {
        if (cache != null && isStorageEnabled()) {
            return (String) cache.objectForKey(key);
        }
        return null;
    }

    @Override
    public boolean setItem(String key, String value) {
        if (cache != null && isStorageEnabled()) {
            return cache.setObjectForKey(key, value);
        }
        return false;
    }

    @Override
    public boolean removeItem(String key) {
        if (cache != null && isStorageEnabled()) {
            return cache.removeObjectForKey(key);
        }
        return false;
    }

    @Override
    public boolean clear() {
        if (cache != null && isStorageEnabled()) {
            return cache.removeAllObject();
        }
        return false;
    }

    /**
     * 返回存储开关配置是否开启
     */
    private static boolean isStorageEnabled() {
        return PHASDK.configProvider().enableStorage();
    }

}
